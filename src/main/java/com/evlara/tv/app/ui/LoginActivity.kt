package com.evlara.tv.app.ui

import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import app.logging.ErrorState
import app.logging.LoginQrViewModel
import app.logging.QrPollResult
import app.logging.ScopedLockJob
import app.logging.UserSessionTask
import app.prefs.SharedPrefsStore
import app.ui.AppUiUtils
import base.BaseTvActivity
import com.evlara.tv.app.model.base.ModelBinder
import com.evlara.tv.databinding.ActivityLoginBinding
import com.evlara.tv.repository.entity.LoginRequest
import keyboard.SoftInputLayoutListener
import keyboard.SoftInputUtils
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginActivity : BaseTvActivity(0) {

    /**
     * The view models are created on first access.
     */
    private val loginViewModel: ErrorState by viewModel()
    private val qrViewModel: LoginQrViewModel by viewModel()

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
                login(binding.etAccount.text.toString(), binding.etPassword.text.toString())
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

        // A successful QR load hides its spinner and draws the code; a failure shows the cover
        // over the code. A confirmed code ends the screen as a login does.
        qrViewModel.ResultObserver(this).apply {
            onSuccess {
                binding.progressQR.visibility = View.GONE
                val poll = it as QrPollResult
                if (poll.expired) loggedIn()
                else if (poll.retryable) binding.tvQRCover.visibility = View.VISIBLE
                else {
                    binding.tvQRCover.visibility = View.GONE
                    binding.ivQRCode.setImageBitmap(AppUiUtils.createQrCode(poll.url))
                }
            }
            onFailure { binding.tvQRCover.visibility = View.VISIBLE }
        }

        var lastQrClick = 0L
        binding.ivQRCode.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - lastQrClick >= 300L) {
                lastQrClick = now
                // Tapping the code requests a new one with the same arguments as the initial load.
                qrViewModel.refreshQr(deviceInfo, true)
            }
        }
        // The first QR code is requested as soon as the screen is created.
        qrViewModel.refreshQr(deviceInfo, true)
    }

    /**
     * The password login of the login dialog: the ErrorState model runs it once at a time, shows
     * the server's error, and a logged-in user ends the screen with RESULT_OK.
     */
    private fun login(account: String, password: String) {
        if (loginViewModel.loading) return
        val deviceToken = get<SharedPrefsStore>().getOrCreateDeviceId()
        val request = LoginRequest(account.trim(), "10.0.0", deviceToken, "ANDROID", deviceInfo, password.trim())
        val task = UserSessionTask(loginViewModel, request, 1)
        ModelBinder<Any?>({
            onError = { AppUiUtils.showDialogWithMessage(this@LoginActivity, it.message) }
            this@LoginActivity.run { observe { loggedIn() } }
        }) { loginViewModel.launch(this, ScopedLockJob(loginViewModel, this, task)) }
    }

    private fun loggedIn() {
        setResult(RESULT_OK)
        finish()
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
