package app.billing

import app.result.Failure
import app.result.Success
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

suspend fun SubscriptionViewModel.loadPackages() {
    val origin = this
    if (origin.uiState.value.isLoading) return
    // isReady and isLoaded are cleared up front, so observers see neither flag set while the
    // request runs.
    origin.uiState.update { it.copy(isLoading = true, isReady = false, isLoaded = false) }

    val dataSource = origin.billingDataSource

    val result = withContext(dataSource.scope) {
        dataSource.loadPackages()
    }
    when (result) {
        is Failure -> {
            // A failure still sets isLoaded true. isLoaded marks a finished attempt, and isReady
            // marks success.
            origin.uiState.update {
                it.copy(
                    isLoading = false,
                    isReady = false,
                    isLoaded = true,
                    status = PackagesLoadFailed(result)
                )
            }
        }

        is Success -> {
            // Each item's click lambda captures its own pkg, so a tap reaches onPackageClicked for
            // that package.
            val items = result.data.map { pkg ->
                SubscriptionItem(
                    pkg,
                    null,
                    {
                        origin.onPackageClicked(pkg)
                    }
                )
            }

            origin.uiState.update {
                it.copy(
                    isLoading = false,
                    isReady = true,
                    isLoaded = true,
                    packages = items
                )
            }

            // updatePackages runs only after the state already holds the new items.
            origin.updatePackages(items)
        }

        else -> {}
    }
}
