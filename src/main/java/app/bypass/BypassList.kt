package app.bypass

/**
 * Packages that always stay outside the tunnel besides the app itself (ConnectJob writes them with
 * the app's own package into the per-app list). The tree names no such package, so the list is
 * empty.
 */
object BypassList {
    val packages: List<String> = emptyList()
}
