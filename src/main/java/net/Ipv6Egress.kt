package net

/** ss-local's --ipv6-egress value. */
object Ipv6Egress {
    /**
     * ipv6State: 1 = the network has a global IPv6 address and an IPv6 default route, 0 = it has
     * not, -1 = not known (no link properties yet). A profile without IPv6 never egresses over it.
     */
    fun policy(ipv6State: Int, profileIpv6: Boolean): String = when {
        !profileIpv6 -> "disabled"
        ipv6State == 1 -> "enabled"
        ipv6State == 0 -> "disabled"
        else -> "auto"
    }
}
