/*
 * Runs a ProgressAction with the busy flag and the UserManager's busy field both raised, lowering
 * them in finally even when the action throws.
 */
package app.user

import R5.w_2
import state.BusyFlag

class ProgressWrapper(
        val ache: UserManager,
        val busyFlag: BusyFlag,
        val action: ProgressAction
) {
    suspend fun acceptAction(data: w_2) {
        busyFlag.setBusy(state = true)
        ache.busy = true
        try {
            action.execute(data, busyFlag)
        } finally {
            busyFlag.setBusy(state = false)
            ache.busy = false
        }
    }
}
