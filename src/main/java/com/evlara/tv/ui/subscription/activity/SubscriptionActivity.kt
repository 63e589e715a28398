/*
 * Shows subscription packages in a list and renders the state that SubscriptionViewModel emits
 * while the activity is started. That state drives the loading spinner, touch blocking, the
 * visibility of the content, recover and back views, and which view gets focus. One-shot fields in
 * the state, a user message and a billing-flow launch, are cleared in the view model before they
 * act. handle turns each message into a dialog, a toast or a cancel-subscription dialog. The
 * recover and back buttons share a 300 ms click-debounce pattern. The session view model also
 * registers a billing observer bound to this activity.
 */
package com.evlara.tv.ui.subscription.activity

import app.price.PriceAdapter as SubscriptionAdapter
import android.graphics.Rect
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.WindowManager
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import base.BaseTvActivity
import app.logging.UserSessionManager as BillingViewModel
import com.evlara.tv.R
import com.evlara.tv.databinding.ActivitySubscriptionBinding
import com.evlara.tv.ui.subscription.dialog.CancelSubscriptionDialogFragment
import common.GlobalFocusListener
import dialog.AlertDialogBuilder as MessageDialog
import app.ui.AppUiUtils
import app.billing.ApiError
import ext.showToast
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import listener.PaySuccessConfirmListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import util.dp
import state.SubscriptionState as SubscriptionEvent
import app.billing.SubscriptionViewModel
import androidx.lifecycle.viewModelScope
import app.billing.GoogleError
import app.billing.Subscribed
import app.billing.UiMarker
import app.billing.copy
import app.billing.recoverPurchases
import com.evlara.tv.app.ui.BillingStateObserver as SubscriptionBillingObserver

class SubscriptionActivity : BaseTvActivity(0) {
    private var initialized = false
    /**
     * Inflated lazily on first access, which happens at setContentView in onCreate.
     */
    private val binding by lazy { ActivitySubscriptionBinding.inflate(layoutInflater) }
    private val billingViewModel: BillingViewModel by viewModel()
    private val subscriptionViewModel: SubscriptionViewModel by viewModel()
    private val adapter = SubscriptionAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        window.decorView.viewTreeObserver.addOnGlobalFocusChangeListener(GlobalFocusListener())
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // The item at adapter position 0 keeps the default offsets; every other item gets a 12 dp
                // gap above it.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = dp(this@SubscriptionActivity, 12)
                } else {
                    super.getItemOffsets(outRect, view, parent, state)
                }
            }
        })
        // Ignore clicks that come within 300 ms of the previous one
        var lastRecoverClickTime = 0L
        binding.recoverButton.setOnClickListener {
            val elapsedRealtime = SystemClock.elapsedRealtime()
            // With the last accepted click at 1000 ms, a click at 1250 ms is dropped (250 < 300),
            // and one at 1300 ms passes and becomes the new reference point.
            if (elapsedRealtime - lastRecoverClickTime >= 300L) {
                lastRecoverClickTime = elapsedRealtime
                // Launched in the view model's own scope rather than lifecycleScope, so the
                // recovery call is not cancelled by this activity's lifecycle.
                subscriptionViewModel.viewModelScope.launch { subscriptionViewModel.recoverPurchases() }
            }
        }
        // The back button keeps its own timestamp, so its debounce is independent of the recover
        // button's.
        var lastBackClickTime = 0L
        binding.backButton.setOnClickListener {
            val elapsedRealtime = SystemClock.elapsedRealtime()
            if (elapsedRealtime - lastBackClickTime >= 300L) {
                lastBackClickTime = elapsedRealtime
                finish()
            }
        }
        lifecycleScope.launch {
            // Collection is cancelled when the activity drops below STARTED and restarts when it
            // is started again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                subscriptionViewModel.state.collect { ui ->
                    binding.loadingProgress.visibility = if (ui.loading) View.VISIBLE else View.GONE
                    // Block touch input while loading
                    if (!ui.loading) {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    } else {
                        // Setting the flag with itself as the mask leaves all other window flags
                        // unchanged.
                        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    }
                    binding.contentGroup.visibility = if (ui.contentVisible) View.VISIBLE else View.GONE
                    binding.recoverButton.visibility = if (ui.recoverVisible) View.VISIBLE else View.GONE
                    binding.backButton.visibility = View.VISIBLE
                    // The callback runs after the new list is committed, so the focus checks below
                    // see the updated items.
                    adapter.submitList(ui.packages) {
                        // Focus moves only when nothing is focused, or when focus sits on a list
                        // child and the new list is empty. A non-empty list takes focus first;
                        // otherwise the recover button does, if visible.
                        if (binding.root.findFocus() == null
                                || (binding.recyclerView.children.contains(binding.root.findFocus()) && ui.packages.isEmpty())) {
                            if (!ui.packages.isEmpty()) {
                                binding.recyclerView.requestFocus()
                            } else if (binding.recoverButton.visibility == View.VISIBLE) {
                                binding.recoverButton.requestFocus()
                            }
                        }
                    }
                    // The message is cleared in the state before handling, so a later emission or
                    // a restarted collection does not show it again.
                    ui.userMessage?.let {
                        subscriptionViewModel.stateFlow.update { state -> state.copy(userMessage = null) }
                        handle(it)
                    }
                    // The launch lambda is cleared first, then run with this activity as its
                    // argument, so the billing flow starts once per request.
                    ui.billingFlowLaunch?.let {
                        subscriptionViewModel.stateFlow.update { state -> state.copy(billingFlowLaunch = null) }
                        it(this@SubscriptionActivity)
                    }
                }
            }
        }
        // The observer holds this activity.
        billingViewModel.runUserTask(4) {
            this@SubscriptionActivity.observe(SubscriptionBillingObserver(this@SubscriptionActivity))
        }
    }

    /**
     * Markers are matched by equality and wrapped errors by type. API and Google errors show
     * dialogs, and most markers show toasts.
     */
    private fun handle(event: SubscriptionEvent) {
        when (event) {
            is ApiError -> AppUiUtils.showDialogWithMessage(this, event.failure.message)
            is GoogleError -> AppUiUtils.showDialogWithMessage(this, getString(R.string.subscription_pay_failed, event.code.toString()))
            UiMarker.playStoreMissingMarker -> showToast(R.string.subscription_google_play_not_installed)
            UiMarker.unknownErrorMarker -> showToast(R.string.unknown_error)
            UiMarker.cancelledMarker -> showToast(R.string.subscription_pay_cancelled)
            is Subscribed -> {
                CancelSubscriptionDialogFragment.newInstance(event.subscriptionInfo)
                    .show(supportFragmentManager, "CancelSubscriptionDialogFragment")
            }
            UiMarker.notSupportedMarker -> showToast(R.string.subscription_version_not_supported)
            UiMarker.orderNotFoundMarker -> showToast(R.string.subscription_resume_order_not_found)
            UiMarker.unpaidOrderMarker -> showToast(R.string.subscription_exist_unpaid_order)
            UiMarker.paySucceededMarker -> {
                // When no host activity is found, the success dialog is skipped silently.
                AppUiUtils.findHostActivity(this)?.let { activity ->
                    val dialog = MessageDialog(activity)
                    dialog.setContent(R.string.subscription_pay_successful)
                    // The confirm listener receives this activity.
                    dialog.setPositiveButton(R.string.alert_button_confirm, PaySuccessConfirmListener(this))
                    dialog.show()
                }
            }
            UiMarker.cancelSucceededMarker -> showToast(R.string.subscription_cancel_success)
        }
    }

    companion object
}
