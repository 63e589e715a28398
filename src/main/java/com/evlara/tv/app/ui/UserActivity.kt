/*
 * Shows the account screen. Login state comes from the application's token flag, and user updates
 * refresh the label and the login/logout texts. The login frame behaves differently by state. When
 * logged in, it asks for confirmation and then launches a session task. When logged out, it starts
 * LoginActivity and refreshes the header on RESULT_OK. The upload frame builds a header of device
 * and proxy settings and launches a log upload from the app's logger directory, unless an upload
 * is already running. Each clickable view debounces taps with its own 300 ms timestamp.
 */
package com.evlara.tv.app.ui

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import app.logging.BusyStateWrapper
import app.logging.UserSessionManager
import app.logging.UserSessionTask
import app.ui.DialogAction
import base.BaseTvActivity
import base.LogReportDialog
import com.evlara.tv.R
import com.evlara.tv.app.application.PandaApplicationImpl
import com.evlara.tv.app.model.base.ModelBinder
import com.evlara.tv.databinding.ActivityUserBinding
import com.evlara.tv.repository.entity.UserInfo
import dialog.AlertDialogBuilder
import app.logging.LogFileState
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodel.LogUploadState as LoggerViewModel
import viewmodel.UploadLogTask
import java.io.File

class UserActivity : BaseTvActivity(0) {
    private lateinit var binding: ActivityUserBinding
    private val userViewModel by viewModel<UserSessionManager>()
    private val loggerViewModel by viewModel<LoggerViewModel>()

    /**
     * This is registered as a field initializer, because AndroidX requires
     * registerForActivityResult before the activity is started. A cancelled login leaves the
     * screen unchanged, and a null currentUser skips the refresh.
     */
    private val loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            userViewModel.currentUser?.let { refreshAccountInfo(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The visibilities are set from the token straight away, so the screen is correct before
        // any user data arrives.
        val logined = isLoggedIn()
        binding.tvLogout.visibility = if (logined) View.VISIBLE else View.GONE
        binding.tvLogin.visibility = if (logined) View.GONE else View.VISIBLE
        if (!logined) {
            binding.labelText.setText(R.string.not_login)
        }
        // A null user becomes an empty UserInfo so the refresh still runs. When logged out, the
        // user's fields are not read.
        userViewModel.observeUser(this) { refreshAccountInfo(it ?: UserInfo()) }
        userViewModel.runUserTask(3) { this@UserActivity.run { observe { refreshAccountInfo(it) } } }
        // Each button keeps a separate timestamp, so a tap on one button never delays a tap on
        // another.
        var loginClickTime = 0L
        binding.frameLogin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val now = SystemClock.elapsedRealtime()
                if (now - loginClickTime < 300L) {
                    return
                }
                loginClickTime = now
                // The token is checked again at tap time instead of reusing the value from
                // onCreate, because a login or logout since then changes which branch applies.
                if (isLoggedIn()) {
                    val dialog = AlertDialogBuilder(this@UserActivity)
                    dialog.setContent(R.string.alert_logout)
                    dialog.setPositiveButton(R.string.alert_button_logout) {
                        // The logout task of the account dialog; its result is observed and dropped.
                        val task = UserSessionTask(userViewModel)
                        ModelBinder<Any?>({ this@UserActivity.run { observe { } } }) {
                            // Reset runs before every launch, the same order the log upload uses.
                            userViewModel.reset()
                            userViewModel.launch(this, BusyStateWrapper(userViewModel, this, task))
                        }
                    }
                    dialog.setAction(DialogAction.NO_OP_0)
                    dialog.show()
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
                // While an upload is running, a tap shows no dialog, so a second upload cannot
                // start from here.
                if (!loggerViewModel.uploading) {
                    LogReportDialog.show(this@UserActivity) {
                        // When no user is loaded, -1 is sent as the id.
                        val uid = userViewModel.currentUser?.id ?: -1L
                        val logDir = File(filesDir, "logger").absolutePath
                        val settings = (application as PandaApplicationImpl).settings
                        // Each header line ends with LogFileState.LINE_SEPARATOR, and a dashed line closes
                        // the block. Settings are read when the dialog confirms, so they show the
                        // values current at that moment.
                        val logMessage = buildString {
                            append("version: 4.4.1")
                            append(LogFileState.LINE_SEPARATOR)
                            append("device: ${Build.MANUFACTURER} ${Build.MODEL}")
                            append(LogFileState.LINE_SEPARATOR)
                            append("product: ${Build.PRODUCT}")
                            append(LogFileState.LINE_SEPARATOR)
                            append("sdk-version: ${Build.VERSION.RELEASE}(${Build.VERSION.SDK_INT})")
                            append(LogFileState.LINE_SEPARATOR)
                            append("bootloader: ${Build.BOOTLOADER}")
                            append(LogFileState.LINE_SEPARATOR)
                            append("brand: ${Build.BRAND}")
                            append(LogFileState.LINE_SEPARATOR)
                            append("hardware: ${Build.HARDWARE}")
                            append(LogFileState.LINE_SEPARATOR)
                            append("global_mode: ${settings.route}")
                            append(LogFileState.LINE_SEPARATOR)
                            // Missing keys fall back to the defaults given here. For example, an
                            // unset socksPort is reported as "socks_port: 1080".
                            append("proxy_apps: ${settings.getBoolean("allowed", false)}")
                            append(LogFileState.LINE_SEPARATOR)
                            append("proxy_apps_bypass: ${settings.getBoolean("disallowed", false)}")
                            append(LogFileState.LINE_SEPARATOR)
                            append("custom_domain: ${settings.customDomain}")
                            append(LogFileState.LINE_SEPARATOR)
                            append("socks_port: ${settings.getInt("socksPort", 1080)}")
                            append(LogFileState.LINE_SEPARATOR)
                            append("----------------------------")
                            append(LogFileState.LINE_SEPARATOR)
                        }
                        // The upload reads from the logger directory under the app's internal
                        // files dir and prepends the header built above.
                        val task = UploadLogTask(loggerViewModel, logDir, logMessage, uid, null)
                        ModelBinder<Any?>({ this@UserActivity.run { observe { } } }) { loggerViewModel.reset(); loggerViewModel.launch(this, task) }
                    }
                }

            }
        })
        var domainClickTime = 0L
        binding.btnDomain.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val lastClickTime = SystemClock.elapsedRealtime()
                if (lastClickTime - domainClickTime < 300L) {
                    return
                }
                domainClickTime = lastClickTime
                // 跳转到域名配置页面
                startActivity(Intent(this@UserActivity, DomainModifyActivity::class.java))
            }
        })
    }

    /**
     * Login state depends only on the application's token flag, not on whether a user object is
     * loaded.
     */
    private fun isLoggedIn(): Boolean {
        return (application as PandaApplicationImpl).hasToken
    }

    /**
     * The label is formatted with the role and due date only when the token exists. Otherwise u is
     * ignored and the not_login text is shown.
     */
    private fun refreshAccountInfo(u: UserInfo) {
        val logined = isLoggedIn()
        binding.tvLogout.visibility = if (logined) View.VISIBLE else View.GONE
        binding.tvLogin.visibility = if (logined) View.GONE else View.VISIBLE
        binding.labelText.text = if (logined) {
            getString(R.string.user_head_info, u.role, u.getDueDate())
        } else {
            getString(R.string.not_login)
        }
    }

    companion object {
        const val DEFAULT_REQUEST_CODE = 0
    }
}
