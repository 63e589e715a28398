package app.packages

/**
 * Packages that the per-app proxy list never shows (InstalledPackagesLoader also leaves out this app
 * itself). The tree names no such package, so the set is empty.
 */
object PackageLists {
    @JvmField
    val ignored: Set<String> = emptySet()
}
