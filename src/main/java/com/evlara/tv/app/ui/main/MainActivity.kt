/*
 * Hosts a MainFragment tagged "main" under a SplashFragment in one container, adding both when no
 * "main" fragment exists yet, with main hidden, and starts InitializationService on every
 * creation. attachBaseContext rescales density before onCreate runs. Starting main depends on the
 * pending flag of a lazily built FragmentHolder, which the first successful showMainIfReady
 * clears. onResume refreshes channels once no splash is present.
 */
package com.evlara.tv.app.ui.main

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope as ownerLifecycleScope
import com.evlara.tv.R
import com.evlara.tv.app.service.InitializationService
import kotlinx.coroutines.launch
import mainscreen.FragmentHolder
import splash.animation.SplashListener
import kotlin.LazyThreadSafetyMode
import kotlin.math.min
import kotlin.math.roundToInt

internal class MainActivity : AppCompatActivity(R.layout.activity_main),
    SplashListener {

    /**
     * Built on first access of fragmentHolder, so every showMainIfReady call on this activity
     * shares one holder and one pending flag.
     */
    private val fragmentLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        FragmentHolder()
    }

    private val fragmentHolder: FragmentHolder
        get() = fragmentLazy.value

    companion object {

        /**
         * Does nothing unless the "main" fragment is a MainFragment with a view and is not hidden,
         * so calling it early is harmless.
         */
        fun showMainIfReady(activity: MainActivity) {
            val fragment = activity.supportFragmentManager.findFragmentByTag("main")
            if (fragment is MainFragment && fragment.view != null && !fragment.isHidden) {
                val holder = activity.fragmentHolder
                // Only the first call after the flag was raised starts the main fragment
                if (holder.pending) {
                    holder.pending = false
                    // The flag is cleared before launching, so a second call made while start is
                    // still running does not launch it again.
                    fragment.viewScope.launch {
                        fragment.start()
                    }
                }
            }
        }
    }

    override fun attachBaseContext(newBase: Context) {
        val displayMetrics = newBase.resources.displayMetrics
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        val min = min(width, height)
        val configuration = Configuration()
        // Density chosen so that the shorter screen side spans 540dp
        val europeDensityDpi = min * 0.2962963f
        // Example: a 1920x1080 screen gives min 1080, and 1080 * 0.2962963 rounds to 320 dpi, a 2x
        // scale, so 1080 px spans 540dp. A 1280x720 screen rounds 213.33 down to 213.
        val dpi = europeDensityDpi.roundToInt()
        configuration.densityDpi = dpi
        // Only densityDpi is set in the otherwise unset Configuration, so the new context
        // overrides density and keeps the rest of newBase's configuration.
        val context = newBase.createConfigurationContext(configuration)
        super.attachBaseContext(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startService(Intent(this, InitializationService::class.java))
        val supportFragmentManager = getSupportFragmentManager()
        val fragmentByTag = supportFragmentManager.findFragmentByTag("main")
        // A restored "main" fragment is reused, and showMainIfReady is retried only when no splash
        // fragment is present.
        if (fragmentByTag != null) {
            val splashByTag = supportFragmentManager.findFragmentByTag(SplashFragment.TAG)
            if (splashByTag == null) {
                ownerLifecycleScope.launch {
                    showMainIfReady(this@MainActivity)
                }
            }
        } else {
            val fragment = MainFragment()
            // Main is added hidden before the splash in one commit, so only the splash shows until
            // main is shown.
            supportFragmentManager.beginTransaction().run {
                val id = R.id.fragment_container_view
                add(id, fragment, "main")
                hide(fragment)
                add(id, SplashFragment(), SplashFragment.TAG)
                commit()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val supportFragmentManager = getSupportFragmentManager()
        val splashByTag = supportFragmentManager.findFragmentByTag(SplashFragment.TAG)
        // Channels refresh with true on every resume, but only after the splash is removed and
        // main's view exists.
        if (splashByTag == null) {
            val fragmentByTag = supportFragmentManager.findFragmentByTag("main")
            if (fragmentByTag is MainFragment && fragmentByTag.view != null) {
                fragmentByTag.viewScope.launch {
                    fragmentByTag.updateChannels(true)
                }
            }
        }
    }
}
