package viewmodel

import app.base.BaseViewModel
import app.channel.LoggerRepository
import com.evlara.tv.app.model.base.ModelBinder

/**
 * The log upload of the account screen: [uploading] is true while an upload runs, and the screen
 * ignores further clicks meanwhile.
 */
class LogUploadState(val repository: LoggerRepository) : BaseViewModel() {
    @JvmField
    var uploading = false

    /**
     * Runs [task] for [collector] in this model's scope; the collector hears loading true before
     * and false after, however the upload ends.
     */
    fun launch(collector: ModelBinder<Any?>, task: UploadLogTask) = launch(collector) { scope ->
        collector.notifyLoading(true)
        uploading = true
        try {
            task(scope, collector)
        } finally {
            collector.notifyLoading(false)
            uploading = false
        }
    }
}
