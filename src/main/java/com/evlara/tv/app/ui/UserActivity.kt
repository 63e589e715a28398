package com.evlara.tv.app.ui

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import base.BaseTvActivity
import base.LogReportDialog
import callbacks.LoggerStateCallback
import com.evlara.tv.R
import com.evlara.tv.repository.entity.UserInfo
import databinding.ActivityUserBinding
import dialog.TvDialog
import logging.LogFormat
import mvvm.DefaultObserver
import navigation.ActivityLauncher
import org.koin.androidx.viewmodel.ext.android.viewModel
import util.DialogStyles
import util.FragmentUtil
import viewmodel.LoggerViewModel
import viewmodel.UserViewModel
import java.io.File

class UserActivity : BaseTvActivity(0) {
    private lateinit var binding: ActivityUserBinding
    private val userViewModel by viewModel<UserViewModel>()
    private val loggerViewModel by viewModel<LoggerViewModel>()

    /**
     * The launcher is created as a property so it is registered before the activity starts, which
     * registerForActivityResult requires. Only RESULT_OK redraws the account line, and only when
     * userInfo is already cached.
     */
    private val loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            userViewModel.userInfo?.let { refreshAccountInfo(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The buttons are set from the stored login state right away, before any user info
        // arrives. refreshAccountInfo applies the same toggle again later.
        val logined = isLoggedIn()
        binding.tvLogout.visibility = if (logined) View.VISIBLE else View.GONE
        binding.tvLogin.visibility = if (logined) View.GONE else View.VISIBLE
        if (!logined) {
            binding.tvAccount.setText(R.string.not_login)
        }
        userViewModel.observeUserInfo(this) { refreshAccountInfo(it) }
        userViewModel.load(3, LoggerStateCallback(this))
        var loginClickTime = 0L
        // The same 300 ms debounce as the other buttons, each with its own timestamp.
        binding.frameLogin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val now = SystemClock.elapsedRealtime()
                if (now - loginClickTime < 300L) {
                    return
                }
                loginClickTime = now
                // Login state is read again on every click instead of using logined, because login
                // or logout can change it after onCreate.
                if (isLoggedIn()) {
                    val activity = FragmentUtil.findActivity(this@UserActivity)
                    // If no activity is found, the click does nothing.
                    if (activity != null) {
                        val dialog = TvDialog(activity)
                        dialog.setMessage(R.string.alert_logout)
                        dialog.setPositiveButton(R.string.alert_button_logout) {
                            userViewModel.logout {
                                observe(this@UserActivity, DefaultObserver)
                            }
                        }
                        dialog.setStyle(DialogStyles)
                        dialog.show()
                    }
                } else {
                    loginLauncher.launch(Intent(this@UserActivity, LoginActivity::class.java))
                }
            }
        })
        var uploadClickTime = 0L
        binding.frameUploadLogger.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val now = SystemClock.elapsedRealtime()
                if (now - uploadClickTime < 300L) {
                    return
                }
                uploadClickTime = now
                // While an upload is running, the click is ignored and no dialog opens.
                if (!loggerViewModel.isUploading) {
                    LogReportDialog.show(this@UserActivity) {
                        // uid is -1 when no user info has been loaded.
                        val uid = userViewModel.userInfo?.id ?: -1L
                        val logDir = File(filesDir, "logger").absolutePath
                        appState().appInfo()
                        // Each header line ends with LogFormat.NEWLINE, and a dashed line closes
                        // the block. Settings are read when the dialog confirms, so they show the
                        // values current at that moment.
                        val logMessage = buildString {
                            append("version: 4.4.1")
                            append(LogFormat.NEWLINE)
                            append("device: ${Build.MANUFACTURER} ${Build.MODEL}")
                            append(LogFormat.NEWLINE)
                            append("product: ${Build.PRODUCT}")
                            append(LogFormat.NEWLINE)
                            append("sdk-version: ${Build.VERSION.RELEASE}(${Build.VERSION.SDK_INT})")
                            append(LogFormat.NEWLINE)
                            append("bootloader: ${Build.BOOTLOADER}")
                            append(LogFormat.NEWLINE)
                            append("brand: ${Build.BRAND}")
                            append(LogFormat.NEWLINE)
                            append("hardware: ${Build.HARDWARE}")
                            append(LogFormat.NEWLINE)
                            append("global_mode: ${appState().settings().globalMode()}")
                            append(LogFormat.NEWLINE)
                            append("proxy_apps: ${appState().settings().proxyApps()}")
                            append(LogFormat.NEWLINE)
                            append("proxy_apps_bypass: ${appState().settings().proxyAppsBypass()}")
                            append(LogFormat.NEWLINE)
                            append("custom_domain: ${appState().settings().customDomain()}")
                            append(LogFormat.NEWLINE)
                            append("socks_port: ${appState().settings().socksPort()}")
                            append(LogFormat.NEWLINE)
                            append("----------------------------")
                            append(LogFormat.NEWLINE)
                        }
                        loggerViewModel.uploadLogger(logDir, logMessage, uid, LogDeviceInfo(this@UserActivity))
                    }
                }

            }
        })
        var domainClickTime = 0L
        binding.btnDomain.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Despite its name, lastClickTime holds the current time. It is compared against
                // domainClickTime.
                val lastClickTime = SystemClock.elapsedRealtime()
                if (lastClickTime - domainClickTime < 300L) {
                    return
                }
                domainClickTime = lastClickTime
                // 跳转到域名配置页面
                ActivityLauncher.start(this@UserActivity, DomainModifyActivity::class.java)
            }
        })
    }

    private fun isLoggedIn(): Boolean {
        return appState().isLoggedIn()
    }

    /**
     * When logged out, u is not used and the account text falls back to not_login.
     */
    private fun refreshAccountInfo(u: UserInfo) {
        val logined = isLoggedIn()
        binding.tvLogout.visibility = if (logined) View.VISIBLE else View.GONE
        binding.tvLogin.visibility = if (logined) View.GONE else View.VISIBLE
        binding.tvAccount.text = if (logined) {
            getString(R.string.user_head_info, u.accountName, u.expireDate)
        } else {
            getString(R.string.not_login)
        }
    }

    companion object {
        const val DEFAULT_REQUEST_CODE = 0
    }
}
