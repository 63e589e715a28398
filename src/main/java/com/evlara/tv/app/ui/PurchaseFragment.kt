/*
 * Shows a QR code for payment in a dialog and closes the dialog once a session comes back with its
 * expired flag set. The user task fills the subtitle from the observed user. The ResultObserver on
 * the purchase view model receives each QR session: success hides the spinner and either dismisses
 * or draws the code, and failure shows a cover the user can tap to load a new one. Loading starts
 * when the view is built, unless the view model is already loading.
 */
package com.evlara.tv.app.ui

import android.os.Bundle
import android.view.View

import app.databinding.ImageProgressBinding
import app.logger.Logger
import app.logging.EventLogger
import app.logging.QrSession
import app.logging.UserSessionManager
import app.ui.AppUiUtils
import com.evlara.tv.R
import com.evlara.tv.app.base.BaseDialogFragment

import org.koin.androidx.viewmodel.ext.android.getViewModel

import core.ViewBindingDelegate

import extensions.setOnDebouncedClickListener

class PurchaseFragment : BaseDialogFragment(R.layout.fragment_purchase) {
    private val binding by ViewBindingDelegate(this, ImageProgressBinding::class.java)

    private val purchaseViewModel: EventLogger by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<EventLogger>()
    }

    private val billingViewModel: UserSessionManager by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<UserSessionManager>()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        billingViewModel.runUserTask(4) {
            // The subtitle takes the due date and the email, or the user id when the email is
            // null.
            viewLifecycleOwner.observe { binding.subtitleText.text = getString(2131886402, it.getDueDate(), it.email ?: it.id.toString()) }
        }
        val handler = purchaseViewModel.ResultObserver(viewLifecycleOwner)
        handler.onSuccess {
            val session = it as QrSession
            binding.progressBar.visibility = View.GONE
            // A paid session closes the dialog; it was opened with show(), so it is dismissed.
            if (session.expired) {
                dismiss()
            } else {
                binding.titleText.visibility = View.GONE
                binding.iconImage.setImageBitmap(AppUiUtils.createQrCode(session.url))
            }
        }
        handler.onFailure {
            binding.progressBar.visibility = View.GONE
            binding.titleText.visibility = View.VISIBLE
            // The cover stays visible, so a tap on it can retry.
            showFailure(it)
        }
        // The cover over the code, shown after a failure, loads a new one.
        binding.titleText.setOnDebouncedClickListener {
            if (binding.titleText.visibility == View.VISIBLE) {
                Logger.tag("PurchaseFragment").info("点击二维码刷新")
                binding.progressBar.visibility = View.VISIBLE
                // A tap while a load is already running only shows the spinner, without sending a
                // second request.
                if (!(purchaseViewModel.loadingState.value ?: false)) {
                    purchaseViewModel.loadQrCode()
                }
            }
        }
        // The session is asked for once
        if (!(purchaseViewModel.loadingState.value ?: false)) {
            // A null loading state counts as not loading, so loading starts.
            purchaseViewModel.loadQrCode()
        }
    }
}
