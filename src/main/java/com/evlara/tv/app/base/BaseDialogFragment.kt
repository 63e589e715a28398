/*
 * Base dialog that gets the app-wide AppContext by casting the application context. It exposes a
 * coroutine scope tied to the view lifecycle, uses a no-title style and turns Failure codes into
 * dialogs or a logout.
 */
package com.evlara.tv.app.base

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import app.context.AppContext
import app.crashlytics.ComponentOwner
import app.ui.logout
import app.result.Failure
import app.ui.AppUiUtils
import com.evlara.tv.R

/**
 * BaseDialogFragment
 */
abstract class BaseDialogFragment(
    contentLayoutId: Int = 0
) : DialogFragment(contentLayoutId), ComponentOwner {

    /**
     * Calling it before attach throws from requireContext. The application must implement
     * AppContext or the cast fails. The result is cached after the first read.
     */
    final override val di: AppContext by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        requireContext().applicationContext as AppContext
    }

    /**
     * viewLifecycleOwner throws outside the time between onCreateView and onDestroyView.
     */
    final override val viewScope: LifecycleCoroutineScope
        get() = viewLifecycleOwner.lifecycleScope

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setStyle(STYLE_NO_TITLE, 2131951911)
    }

    /**
     * Show Failure
     */
    fun showFailure(failure: Failure) {
        if (failure.code == "network") {
            AppUiUtils.showDialogWithResId(this, R.string.error_network)
        } else if (failure.code == "auth") {
            logout()
        } else if (failure.code == "unknown") {
            AppUiUtils.showDialogWithResId(this, R.string.unknown_error)
        } else if (failure.code == "canceled") {
            // no-op
        } else {
            // With an empty message, the first error pair is joined, so ("email", " is invalid")
            // gives "email is invalid". With no errors the text is empty.
            val message = if (failure.message.isEmpty()) {
                failure.errors.firstOrNull()?.let { "${it.first}${it.second}" } ?: ""
            } else {
                failure.message
            }
            AppUiUtils.showDialogWithMessage(this, message)
        }
    }

}
