package vpn

/**
 * How a route name is carried out: ss-local's proxy mode and DNS policy, whether ss-local gets the
 * mode's ACL file, and whether the tunnel takes the bundled routes instead of the default route.
 */
class RoutingPlan(val proxyMode: String, val dnsPolicy: String, val useAcl: Boolean, val bypassRoutes: Boolean)
