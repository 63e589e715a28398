/*
 * Runs a login dialog: when its view is created it wires the confirm button and the icon to
 * LoginClickListener kinds 1 and 0, and focuses the first input. It sends the LoginQrViewModel's
 * successes and failures to LoginResultHandler kinds 0 and 1, then asks that model to refresh the
 * QR with LoginActivity.deviceInfo. setButtonState swaps the confirm button between its spinner
 * and its idle text.
 */
package com.evlara.tv.app.ui.account

import account.handlers.LoginClickListener
import account.handlers.LoginResultHandler
import android.os.Bundle
import android.view.View
import app.databinding.InputDialogBinding
import app.logging.ErrorState
import app.logging.LoginQrViewModel
import app.result.Failure
import com.evlara.tv.R
import com.evlara.tv.app.base.BaseDialogFragment
import com.evlara.tv.app.ui.LoginActivity
import core.ViewBindingDelegate
import kotlin.jvm.internal.Ref
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginFragment : BaseDialogFragment(2131558450) {
    val accountViewModelLazy = viewModel<ErrorState>()
    val loginViewModelLazy = viewModel<LoginQrViewModel>()
    val binding by ViewBindingDelegate(this, InputDialogBinding::class.java)

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // The login button submits account and password; the QR code (under its cover) refreshes.
        binding.confirmButton.setOnClickListener(LoginClickListener(Ref.LongRef(), this, 1))
        binding.firstInput.requestFocus()
        val loginViewModel = loginViewModelLazy.value
        // The observer is tied to this fragment, and both callbacks below are registered on it
        // before any refresh is requested.
        val observer = loginViewModel.ResultObserver(this)
        observer.onSuccess { LoginResultHandler(this, 0).invoke(it) }
        val resultCallback = LoginResultHandler(this, 1)
        observer.onFailure { resultCallback.invoke(it) }
        binding.iconView.setOnClickListener(LoginClickListener(Ref.LongRef(), this, 0))
        // Requested only after both callbacks are registered on the observer, with true as the
        // second argument.
        loginViewModelLazy.value.refreshQr(LoginActivity.deviceInfo, true)
    }

    /**
     * While a login runs the button shows only its spinner; afterwards the spinner goes and the
     * button shows the connection text.
     */
    fun setButtonState(loading: Boolean) {
        if (loading) {
            binding.confirmButton.text = ""
            binding.firstProgress.visibility = View.VISIBLE
            return
        }
        binding.confirmButton.setText(R.string.error_connection)
        binding.firstProgress.visibility = View.GONE
    }
}
