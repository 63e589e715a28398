package profile

import java.net.InetAddress

/** An address with its prefix length, e.g. 10.0.0.0/8. */
class Subnet(val address: InetAddress, val prefixLength: Int)
