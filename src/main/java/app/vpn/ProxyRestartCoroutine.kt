/*
 * Suspending wrapper that asks the owner process to restart itself.
 */
package app.vpn

internal suspend fun restartProxyCoroutine(owner: GuardedProcess) {
  owner.restart()
}
