package app.billing

import androidx.lifecycle.viewModelScope
import app.channel.FetchConfigJob
import app.result.Failure
import app.result.Success
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun SubscriptionViewModel.loadPackages() {
    val origin = this
    if (origin.stateFlow.value.loading) return
    // Content and the recover button are hidden up front, so observers see neither while the
    // request runs.
    origin.stateFlow.update { it.copy(loading = true, contentVisible = false, recoverVisible = false) }

    val dataSource = origin.billingDataSource

    val result = withContext(dataSource.scope) {
        FetchConfigJob(dataSource).run()
    }
    when (result) {
        is Failure -> {
            // A failure still shows the recover button, which marks a finished attempt; content
            // shows only after success.
            origin.stateFlow.update {
                it.copy(
                    loading = false,
                    contentVisible = false,
                    recoverVisible = true,
                    userMessage = ApiError(result)
                )
            }
        }

        is Success -> {
            // Each item's click lambda captures its own pkg, so a tap reaches activatePackage for
            // that package.
            val items = result.data.map { pkg ->
                SubscriptionItem(
                    pkg,
                    null,
                    {
                        origin.viewModelScope.launch { origin.activatePackage(pkg, null) }
                    }
                )
            }

            origin.stateFlow.update {
                it.copy(
                    loading = false,
                    contentVisible = true,
                    recoverVisible = true,
                    packages = items
                )
            }

            // The Play offers are looked up only after the state already holds the new items.
            origin.loadPackages(items)
        }

        else -> {}
    }
}
