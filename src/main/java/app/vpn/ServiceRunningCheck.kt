/*
 * A zero-argument function whose result depends on kind. Kind 0 reports whether the VPN service is
 * running in the foreground in this process. Any other kind calls handle on an EventHandler
 * receiver and returns Unit.
 */
package app.vpn

import android.app.ActivityManager
import android.content.ComponentName
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Process
import com.evlara.ss.bg.VpnService
import handler.EventHandler

class ServiceRunningCheck(private val kind: Int, private val receiver: Any) : () -> Any {
    override fun invoke(): Any =
        when (kind) {
            0 -> {
                val vpn = receiver as VpnService
                val manager = vpn.getSystemService("activity") as ActivityManager
                val component = ComponentName(vpn, VpnService::class.java)
                // Integer.MAX_VALUE lists every running service. A match must be this component,
                // in this process's pid and in the foreground. On Android 14 and later it must
                // also have the system-exempted foreground type.
                manager.getRunningServices(Integer.MAX_VALUE).any { task ->
                    task.service == component && task.pid == Process.myPid() && task.foreground &&
                        (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || vpn.foregroundServiceType == ServiceInfo.FOREGROUND_SERVICE_TYPE_SYSTEM_EXEMPTED)
                }
            }
            // Kind 1 and any other kind do the same thing. A receiver of the wrong type makes the
            // cast throw ClassCastException.
            1 -> {
                (receiver as EventHandler).handle()
                Unit
            }
            else -> {
                (receiver as EventHandler).handle()
                Unit
            }
        }
}
