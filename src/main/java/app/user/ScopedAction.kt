/*
 * Calling it passes the data and progress flag straight to the continuation's execute.
 */
package app.user

import R5.w_2
import state.BusyFlag

class ScopedAction(
    val repository: ScopedRepository,
    val progress: BusyFlag,
    val action: FetchConfigContinuation
) {
    suspend operator fun invoke(data: w_2) {
        action.execute(data, progress)
    }
}
