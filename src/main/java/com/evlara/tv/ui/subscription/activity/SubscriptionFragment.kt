/*
 * Shows the user's current subscription in a dialog list and runs a two-step refresh button. The
 * list is filled once from the session's productId through runUserTask. After that, each non-null
 * uiState from the activity-shared SubscriptionViewModel sets the progress bar, the status
 * message, the list visibility and the button label. The action button alternates. When loaded is
 * false, a press sends a timestamp on requestMembershipDetail. The next press requests an update,
 * fades the list out and shows progress until a new uiState arrives.
 */
package com.evlara.tv.ui.subscription.activity

import adapter.SubscriptionAdapter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.evlara.tv.R
import com.evlara.tv.app.base.BaseDialogFragment
import com.evlara.tv.databinding.FragmentSubscriptionBinding
import app.ui.apps.ItemSpacingDecoration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.logging.UserSessionManager
import viewbinding.FragmentViewBindingDelegate
import app.billing.SubscriptionViewModel

class SubscriptionFragment : BaseDialogFragment(R.layout.fragment_subscription) {

    private val binding by FragmentViewBindingDelegate(this, FragmentSubscriptionBinding::class.java)

    private val viewModel by viewModel<UserSessionManager>()

    private val sharedViewModel by activityViewModel<SubscriptionViewModel>()

    private val adapter: SubscriptionAdapter = SubscriptionAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(ItemSpacingDecoration(this))

        // This flag is local to this view. It makes later presses do nothing, so closeFragment is
        // called at most once.
        var closeRequested = false
        binding.secondaryButton.setOnClickListener {
            // A press counts only if the button can take focus. Otherwise nothing happens and the
            // flag stays unset.
            if (!closeRequested && it.requestFocus()) {
                closeRequested = true
                sharedViewModel.closeFragment()
            }
        }
        // This flag sets what the next press does. If it is false, the press sends a detail
        // request and sets the flag. If it is true, the press refreshes and sets it back to false.
        var loaded = false
        binding.actionButton.setOnClickListener {
            if (it.requestFocus()) {
                if (loaded) {
                    loaded = false
                    viewModel.requestUpdateFuture(true)
                    binding.apply {
                        recyclerView.animate().apply {
                            cancel()
                            alpha(0f)
                            start()
                        }
                        progressBar.visibility = View.VISIBLE
                        statusMsgView.visibility = View.GONE
                        // The button stays hidden until the uiState collector below makes it
                        // visible again.
                        actionButton.visibility = View.GONE
                    }
                } else {
                    loaded = true
                    sharedViewModel.requestMembershipDetail.trySend(System.currentTimeMillis())
                }
            }
        }

        lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts each time it
            // returns there, so the latest state is applied again after the dialog comes back.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                sharedViewModel.uiState.collect { uiState ->
                    if (uiState == null) return@collect
                    binding.progressBar.visibility = View.GONE
                    // A nonzero message resource shows the status text. Zero shows the list
                    // instead.
                    if (uiState.msgRes != 0) {
                        binding.statusMsgView.visibility = View.VISIBLE
                        binding.statusMsgView.setText(uiState.msgRes)
                    } else {
                        binding.recyclerView.visibility = View.VISIBLE
                    }
                    binding.actionButton.apply {
                        visibility = View.VISIBLE
                        if (uiState.fetchRequested) {
                            setText(R.string.subscription_dialog_btn_refresh_failed)
                        } else {
                            setText(R.string.subscription_dialog_btn_refresh_done)
                        }
                    }
                    // Posting waits for the pending layout. The list fades back in only when
                    // fetchRequested is set, which undoes the fade-out from the refresh press.
                    binding.recyclerView.post {
                        if (uiState.fetchRequested) {
                            binding.recyclerView.animate().apply {
                                cancel()
                                alpha(1f)
                                start()
                            }
                        }
                    }
                }
            }
        }

        viewModel.runUserTask(4) {
            loadSubscriptionInfo()
        }
    }

    /**
     * Runs as an extension on the session so that userInfo can be read from it. The product id is
     * read on the IO dispatcher, and a null at any step submits an empty list.
     */
    private suspend fun UserSessionManager.Session.loadSubscriptionInfo() {
        val productId = withContext(Dispatchers.IO) {
            userInfo.value?.subscriptionInfo?.productId
        }

        // map productId to adapter items and submit.
        adapter.submitList(
            productId?.resolveSubscriptionItem()?.let { listOf(it) } ?: emptyList()
        ) {
            // Once the list has been applied, the action button is shown and focused on the next
            // frame.
            binding.recyclerView.post {
                binding.actionButton.apply {
                    visibility = View.VISIBLE
                    requestFocus()
                }
            }
        }
    }
}
