package vpncheck

/**
 * The answer of the VPN permission check (CheckVpnFragment, or MainFragment's own quick check).
 */
enum class VpnCheckResult {
    GRANT,
    DECLINE,
    NONSUPPORT,
    BLOCKED_BY_ALWAYS_ON_VPN
}
