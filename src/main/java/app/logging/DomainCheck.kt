package app.logging

import com.evlara.tv.app.model.base.ModelBinder

/**
 * The custom API domain check of the settings screens: the latest release of [channel] is fetched
 * through [domain] itself, with the loading state around the request, and the result goes to the
 * binder that [callbacks] set up and bind to the screen. The screen stores the domain on success.
 */
fun ScanState.updateDomain(channel: String, limit: Int, domain: String, callbacks: ModelBinder<Any?>.() -> Unit) {
    ModelBinder(callbacks) {
        launch(this) {
            notifyLoading(true)
            loading = true
            // finally resets both loading flags however the request ends.
            try {
                dispatch(source.fetchLatestReleases(channel, limit, domain))
            } finally {
                notifyLoading(false)
                loading = false
            }
        }
    }
}
