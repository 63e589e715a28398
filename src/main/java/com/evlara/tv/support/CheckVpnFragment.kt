/*
 * A headless fragment that finds out whether the app may run a VPN and reports exactly one
 * VpnCheckResult through resultSender. On each resume it checks, in order, for a context, for
 * another app set as always-on VPN, and for consent that VpnService.prepare already reports. Only
 * when consent is missing does it open the system dialog. Every path ends in finishWithResult,
 * which removes the fragment and completes the deferred.
 */
package com.evlara.tv.support

import android.app.Activity
import android.net.VpnService
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.activity.result.contract.ActivityResultContracts
import kotlinx.coroutines.CompletableDeferred
import app.logger.Logger
import vpncheck.VpnCheckResult

class CheckVpnFragment : Fragment() {
    private var vpnPermissionRequested = false
    val resultSender = CompletableDeferred<VpnCheckResult>()

    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val res = if (result.resultCode == Activity.RESULT_OK) {
            VpnCheckResult.GRANT
        } else {
            VpnCheckResult.DECLINE
        }
        finishWithResult(res)
    }

    override fun onResume() {
        super.onResume()
        // Coming back from the permission activity resumes this fragment again, and this flag
        // stops a second request while the first result is still pending.
        if (vpnPermissionRequested) return

        val context = context
        if (context == null) {
            finishWithResult(VpnCheckResult.NONSUPPORT)
            return
        }

        // check whether another app is set as the always-on VPN
        val onVpnApp = try {
            Settings.Secure.getString(context.contentResolver, "always_on_vpn_app")
                .let { if (it.isNullOrBlank() || it == context.packageName) null else it }
        } catch (e: Exception) {
            null
        }
        if (onVpnApp != null) {
            finishWithResult(VpnCheckResult.BLOCKED_BY_ALWAYS_ON_VPN)
            return
        }

        // request permission
        val permissionIntent = VpnService.prepare(context)
        if (permissionIntent == null) {
            finishWithResult(VpnCheckResult.GRANT)
            return
        }

        vpnPermissionRequested = true
        try {
            permissionLauncher.launch(permissionIntent)
        } catch (e: Exception) {
            Logger.tag("CheckVpn").warn(null, "Failed to launch VPN permission activity")
            finishWithResult(VpnCheckResult.NONSUPPORT)
        }
    }

    fun finishWithResult(result: VpnCheckResult) {
        parentFragmentManager.beginTransaction().run {
            remove(this@CheckVpnFragment)
            commitAllowingStateLoss()
        }
        // CompletableDeferred.complete ignores later calls, so only the first result reaches
        // whoever awaits resultSender, even if this method runs twice.
        resultSender.complete(result)
    }
}
