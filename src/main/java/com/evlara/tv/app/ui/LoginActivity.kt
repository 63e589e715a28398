package com.evlara.tv.app.ui

import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelLazy
import base.BaseTvActivity
import com.evlara.tv.databinding.ActivityLoginBinding
import di.rootScope
import di.viewModelFactory
import keyboard.SoftInputLayoutListener
import keyboard.SoftInputUtils
import viewmodel.LoginViewModel
import viewmodel.QrViewModel

class LoginActivity : BaseTvActivity(0) {

    /**
     * rootScope() runs when the activity is constructed, but the view model is created on first
     * access.
     */
    private val loginViewModel: LoginViewModel by rootScope().let { scope ->
        ViewModelLazy(LoginViewModel::class, { viewModelStore }, {
            viewModelFactory(this, LoginViewModel::class, null, null, scope)
        })
    }
    private val qrViewModel: QrViewModel by rootScope().let { scope ->
        ViewModelLazy(QrViewModel::class, { viewModelStore }, {
            viewModelFactory(this, QrViewModel::class, null, null, scope)
        })
    }

    private val binding by lazy {
        ActivityLoginBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Ignores clicks that follow the previous one within 300 ms.
        var lastLoginClick = 0L
        binding.btnLogin.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - lastLoginClick >= 300L) {
                lastLoginClick = now
                loginViewModel.login(binding.etAccount.text.toString(), binding.etPassword.text.toString())
            }
        }
        binding.etAccount.requestFocus()

        val window = this.window
        val onSoftInputChanged = SoftInputLayoutListener.Callback { binding.root.requestLayout() }
        // The flag is cleared before the initial hidden height is measured, so that measurement
        // uses the window's normal bounds.
        if ((window.attributes.flags and WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
        val contentView = window.findViewById<FrameLayout>(android.R.id.content)
        // Holds the last measured hidden height of the decor view for the listener.
        val invisibleHeight = intArrayOf(SoftInputUtils.invisibleHeight(window))
        val layoutListener = SoftInputLayoutListener(window, invisibleHeight, onSoftInputChanged)
        contentView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        // The listener is kept under tag -8 so onDestroy can remove it.
        contentView.setTag(-8, layoutListener)

        // A successful QR load hides its spinner. A failure shows the cover over the code.
        qrViewModel.ResultObserver(this).apply {
            onSuccess { binding.progressQR.visibility = View.GONE }
            onFailure { binding.tvQRCover.visibility = View.VISIBLE }
        }

        var lastQrClick = 0L
        binding.ivQRCode.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - lastQrClick >= 300L) {
                lastQrClick = now
                // Tapping the code requests a new one with the same arguments as the initial load.
                qrViewModel.requestQrCode(deviceInfo, true)
            }
        }
        // The first QR code is requested as soon as the screen is created.
        qrViewModel.requestQrCode(deviceInfo, true)
    }

    override fun onDestroy() {
        // The layout listener is removed before super.onDestroy, while the content view is still
        // reachable.
        val contentView = window.findViewById<View>(android.R.id.content)
        if (contentView != null) {
            val tag = contentView.getTag(-8)
            if (tag is ViewTreeObserver.OnGlobalLayoutListener) {
                contentView.viewTreeObserver.removeOnGlobalLayoutListener(tag)
            }
        }
        super.onDestroy()
    }

    companion object {
        /**
         * This is built once per process from the build properties.
         */
        val deviceInfo = "Android ${Build.VERSION.RELEASE} SDK ${Build.VERSION.SDK_INT} ${Build.BRAND} ${Build.MODEL}"
    }
}
