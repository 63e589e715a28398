/*
 * Asks the user to confirm cancelling a subscription. It reads a SubscriptionInfo from its
 * arguments, shows the plan name, end date and platform, and submits through the activity-scoped
 * SubscriptionViewModel when the action button is pressed. Create it through newInstance, because
 * onViewCreated dismisses the dialog when that argument is missing. The binding exists only
 * between onCreateView and onDestroyView.
 */
package com.evlara.tv.ui.subscription.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.lifecycle.viewModelScope
import app.billing.SubscriptionViewModel
import app.billing.submitSubscription
import com.evlara.tv.R
import app.databinding.TitleActionBinding
import com.evlara.tv.repository.entity.SubscriptionInfo
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class CancelSubscriptionDialogFragment : AppCompatDialogFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so the dialog holds no views once they are
     * destroyed.
     */
    private var binding: TitleActionBinding? = null

    private val viewModel by activityViewModel<SubscriptionViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Theme_Evlara_Dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return TitleActionBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = requireContext()
        // onViewCreated runs after onCreateView has set the binding, so the value is non-null
        // here.
        val binding = binding!!

        // This key must match the one newInstance writes.
        val subscriptionInfo = BundleCompat.getParcelable(
            requireArguments(), "subscriptionInfo.key", SubscriptionInfo::class.java
        )
        if (subscriptionInfo == null) {
            dismiss()
            return
        }

        // Each line is a label string followed directly by its value. The end date uses the device
        // time zone and the pattern of four-digit year, month and day separated by dots.
        val message = "${context.getString(R.string.subscription_cancel_msg_plan)}${subscriptionInfo.packageName}\n" +
                "${context.getString(R.string.subscription_cancel_msg_expire)}${subscriptionInfo.endTime.format(DateTimeFormatter.ofPattern("yyyy.MM.dd").withZone(ZoneId.systemDefault()))}\n" +
                "${context.getString(R.string.subscription_cancel_msg_3rd_party)}${subscriptionInfo.platformName}"
        // Only the "itunes" platform counts as Apple. Every other platform gets the Google button
        // text.
        val isFromApple = subscriptionInfo.platformId == "itunes"
        val cta = if (isFromApple) {
            R.string.subscription_cancel_btn_cta_apple
        } else {
            R.string.subscription_cancel_btn_cta_google
        }

        binding.apply {
            // The title is shown only for Apple purchases.
            titleView.isGone = !isFromApple
            subtitleView.text = message
            actionButton.setText(cta)
            // Only the first press that gains focus submits. Later presses do nothing, so the
            // submission runs at most once per view.
            var handled = false
            actionButton.setOnClickListener {
                if (handled || !it.requestFocus()) return@setOnClickListener
                // The flag is set before the launch. The submit runs in the activity-scoped view
                // model's scope, so it is not tied to this dialog's view.
                handled = true
                // Either way the server cancels the subscription it holds (SubscriptionSubmit).
                viewModel.viewModelScope.launch { viewModel.submitSubscription(subscriptionInfo) }
            }
        }
    }

    companion object {
        /** The dialog for [info], which it reads from its arguments. */
        fun newInstance(info: SubscriptionInfo) = CancelSubscriptionDialogFragment().apply {
            arguments = bundleOf("subscriptionInfo.key" to info)
        }
    }
}
