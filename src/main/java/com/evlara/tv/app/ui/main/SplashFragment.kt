/*
 * Runs the splash through a SplashIdleAnimator registered as an idle handler on the main thread's
 * message queue while the view exists. When the view is destroyed, it removes that handler and
 * cancels any AnimatorSet.
 */
package com.evlara.tv.app.ui.main

import android.animation.AnimatorSet
import android.os.Bundle
import android.os.Looper
import android.view.View
import com.evlara.tv.R
import com.evlara.tv.app.base.BaseFragment
import androidx.lifecycle.lifecycleScope
import app.databinding.GuidelineImageBinding
import core.ViewBindingDelegate
import splash.animation.SplashIdleAnimator

internal class SplashFragment : BaseFragment(R.layout.fragment_splash) {

    private val binding by ViewBindingDelegate(this, GuidelineImageBinding::class.java)

    var animatorSet: AnimatorSet? = null

    var idleHandler: SplashIdleAnimator? = null

    override fun onDestroyView() {
        idleHandler?.apply {
            Looper.myQueue().removeIdleHandler(this)
        }
        idleHandler = null
        // Listeners are removed before cancel, so cancelling does not send cancel or end callbacks
        // into a view being destroyed.
        animatorSet?.run {
            removeAllListeners()
            cancel()
        }
        animatorSet = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        idleHandler = SplashIdleAnimator(this, binding, lifecycleScope).also {
            Looper.myQueue().addIdleHandler(it)
        }
    }

    companion object {

        const val TAG = "splash"
    }
}
