package profile

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What VpnService gets with its start intent (extra "param-profile").
 * appMode: 0 every app, 1 only the apps listed in appsFile, 2 every app except those (one package
 * name a line).
 */
@Parcelize
data class VpnProfile(
    val id: Int = 0,
    val name: String = "",
    val host: String = "",
    val servers: List<String> = emptyList(),
    val remotePort: Int = 8388,
    val password: String = "",
    val method: String = "aes-256-cfb",
    val timeout: String = "600",
    val udpTimeout: Int = 300,
    val localPort: Int = 1080,
    val route: String = "all",
    val ipv6: Boolean = false,
    val appMode: Int = 0,
    val appsFile: String = "",
    val region: String = "",
    val token: String = "",
    val userNumber: String = "",
) : Parcelable
