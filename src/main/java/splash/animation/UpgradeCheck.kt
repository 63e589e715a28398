package splash.animation

import android.app.Activity
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import androidx.annotation.StringRes
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import android.widget.Toast
import app.logging.ResourceHolder
import app.result.Success
import com.evlara.tv.R
import com.evlara.tv.repository.entity.UpgradeInfo
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Job

/**
 * The upgrade check of the main screen: the latest release of the app's channel ("android-tv"),
 * offered in the upgrade dialog (once [job] completes) when its version number is above the app's
 * own (10.0.0, 26112001). Nothing is shown when the check fails.
 */
suspend fun Fragment.checkUpgrade(job: Job, request: ResourceHolder) {
    val result = request.releaseApi.fetchLatestReleases("android-tv", 26112001, "")
    val info = (result as? Success<*>)?.data as? UpgradeInfo ?: return
    if (info.versionNum > 26112001) {
        showUpgradeDialog(job, info, request)
    }
}

/**
 * Runs [block] unless one already runs for this model (a second click meanwhile does nothing).
 */
suspend fun ResourceHolder.lock(block: suspend () -> Unit) {
    if (loading) return
    loading = true
    try {
        block()
    } finally {
        loading = false
    }
}

/**
 * Downloads the release's APK into the cache and hands it to the system installer. Gives the error
 * (null on success) and the message to show.
 */
suspend fun Fragment.downloadUpgrade(info: UpgradeInfo, request: ResourceHolder): Pair<Exception?, String> {
    val context = requireContext().applicationContext
    val apk = File(context.cacheDir, "upgrade.apk")
    val result = request.tokenFetcher.downloadFile(info.downloadDetail.downloadLink, apk.path)
    if (result !is Success<*>) {
        return IOException("download failed: $result") to ""
    }
    return try {
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", apk)
        context.startActivity(
            Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK),
        )
        null to context.getString(R.string.upgrade_install)
    } catch (e: ActivityNotFoundException) {
        e to ""
    }
}

fun Activity.showProgressDialog(): DialogInterface = ProgressDialog(this).apply {
    setMessage(getString(R.string.upgrade_downloading))
    setCancelable(false)
    show()
}

/** Stands in for the progress dialog when no activity could show one. */
object EmptyProgressDialog : DialogInterface {
    override fun cancel() {}

    override fun dismiss() {}
}

fun Fragment.toast(text: String) {
    Toast.makeText(context ?: return, text, Toast.LENGTH_LONG).show()
}

fun Fragment.toast(@StringRes resId: Int) {
    Toast.makeText(context ?: return, resId, Toast.LENGTH_LONG).show()
}
