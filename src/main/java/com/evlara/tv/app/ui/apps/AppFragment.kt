/*
 * Lists apps in a grid and edits two stored policy flags, "disallowed" and "allowed", kept in the
 * application's settings. onViewCreated builds the grid and registers a package add and remove
 * receiver through the ReceiverRegistry view model. It then seeds that model's receivers from
 * stored apps, feeds its items into the adapter and calls registerReceiver. updatePolicy writes
 * both flags, marks policyChanged, mirrors them into the checkboxes and calls registerReceiver
 * again. The column count follows the root's width through updateSpanCount.
 */
package com.evlara.tv.app.ui.apps

import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import app.databinding.FocusListBinding
import app.logging.ReceiverRegistry
import app.ui.apps.AppListAdapter
import app.ui.apps.ToggleClickListener
import apps.AppBackPressedCallback
import apps.AppItemDecoration
import apps.FragmentAction
import com.evlara.tv.app.application.PandaApplicationImpl
import com.evlara.tv.app.base.BaseDialogFragment
import core.ViewBindingDelegate
import kotlin.jvm.internal.Ref
import org.koin.androidx.viewmodel.ext.android.viewModel
import util.dp

class AppFragment : BaseDialogFragment(2131558447) {

    val appListViewModelLazy = viewModel<ReceiverRegistry>()

    var policyChanged = false

    /**
     * Assigned at the top of onViewCreated, before the layout callbacks that read it in
     * updateSpanCount are attached.
     */
    lateinit var layoutManager: GridLayoutManager

    val itemDecoration = AppItemDecoration(this)
    val appAdapter = AppListAdapter(this, FragmentAction(0, this))
    val binding by ViewBindingDelegate(this, FocusListBinding::class.java)

    val appListViewModel: ReceiverRegistry
        get() = appListViewModelLazy.value

    fun updatePolicy(disallowed: Boolean, allowed: Boolean) {
        (di as PandaApplicationImpl).settings.putBoolean("disallowed", disallowed)
        (di as PandaApplicationImpl).settings.putBoolean("allowed", allowed)
        policyChanged = true
        refreshCheckboxes()
        appListViewModel.registerReceiver()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        layoutManager = GridLayoutManager(requireActivity(), 1)
        binding.listView.layoutManager = layoutManager
        binding.listView.addItemDecoration(itemDecoration)
        binding.listView.adapter = appAdapter
        binding.root.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updateSpanCount()
        }
        // Both the layout listener and this posted call go through updateSpanCount, which does
        // nothing while the width is 0.
        binding.root.post {
            updateSpanCount()
        }
        binding.firstContainer.setOnClickListener(ToggleClickListener(Ref.LongRef(), this, 0))
        binding.secondContainer.setOnClickListener(ToggleClickListener(Ref.LongRef(), this, 1))
        // The boxes are set only through refreshCheckboxes, from the stored flags.
        binding.secondCheckBox.isEnabled = false
        binding.firstCheckBox.isEnabled = false

        val viewModel = appListViewModel
        viewModel.application = requireActivity().application
        // Reload the list whenever a package is installed or removed
        val filter = IntentFilter()
        filter.addAction("android.intent.action.PACKAGE_ADDED")
        filter.addAction("android.intent.action.PACKAGE_REMOVED")
        filter.addDataScheme("package")
        // Exported so the system's package broadcasts reach the view model's receiver, which is
        // registered on the application object set just above.
        ContextCompat.registerReceiver(viewModel.application, viewModel.receiver, filter, ContextCompat.RECEIVER_EXPORTED)
        viewModel.receivers.addAll(viewModel.preferences.apps)

        appListViewModel.items.observe(viewLifecycleOwner) { appAdapter.refresh(it as List<*>) }
        appListViewModel.registerReceiver()

        // Focus starts on the first container when "disallowed" is stored as true, else on the
        // second; a missing key counts as false.
        val focusedItem = if ((di as PandaApplicationImpl).settings.getBoolean("disallowed", false)) {
            binding.firstContainer
        } else {
            binding.secondContainer
        }
        focusedItem.requestFocus()
        refreshCheckboxes()
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, AppBackPressedCallback(this))
    }

    fun refreshCheckboxes() {
        // secondCheckBox mirrors "allowed" and firstCheckBox mirrors "disallowed", both false when
        // unset.
        binding.secondCheckBox.isChecked =
            (di as PandaApplicationImpl).settings.getBoolean("allowed", false)
        binding.firstCheckBox.isChecked =
            (di as PandaApplicationImpl).settings.getBoolean("disallowed", false)
    }

    fun updateSpanCount() {
        val width = binding.root.width
        if (width > 0) {
            // Integer division, clamped to 1..5. For example, if 120dp is 240 pixels, a width of
            // 1000 gives 4 spans, and 1920 gives 8, which becomes 5.
            val spanCount = (width / dp(requireContext(), 120)).coerceIn(1, 5)
            val manager = layoutManager
            // Assigns only on a change, since setting a new count makes the grid lay its items out
            // again.
            if (manager.spanCount != spanCount) {
                manager.spanCount = spanCount
            }
        }
    }
}
