/*
 * Runs the suspending cleanup, then reports completion by returning true.
 */
package app.vpn

internal suspend fun executeCleanup(cleanup: suspend () -> Unit): Boolean {
    cleanup()
    return true
}
