package com.evlara.tv.app.ui.apps

import A4.t_2
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.leanback.app.p_2
import androidx.leanback.widget.b0_2
import androidx.recyclerview.widget.GridLayoutManager
import apps.AppAdapter
import apps.AppBackPressedCallback
import apps.AppClickListener
import apps.AppItemDecoration
import apps.AppOwnerProducer
import apps.FragmentAction
import com.google.android.gms.internal.measurement.L1_2
import com.evlara.tv.app.application.PandaApplicationImpl
import com.evlara.tv.app.base.BaseDialogFragment
import com.evlara.tv.databinding.FragmentAppBinding
import delegate.ViewBindingDelegate
import util.ViewModelInitializer
import viewmodel.AppListViewModel

/**
 * App list dialog with two policy rows. Each row's flag is stored as a separate boolean
 * preference.
 */
class AppFragment : BaseDialogFragment(2131558447) {

    val appListViewModelLazy =
        lazy(LazyThreadSafetyMode.NONE, ViewModelInitializer(this, 10, AppOwnerProducer(this, 1)))

    var policyChanged = false

    lateinit var layoutManager: GridLayoutManager

    val itemDecoration = AppItemDecoration(this)
    val appAdapter = AppAdapter(this, FragmentAction(0, this))
    val binding by ViewBindingDelegate(this, FragmentAppBinding::class.java)

    val appListViewModel: AppListViewModel
        get() = appListViewModelLazy.value as AppListViewModel

    /**
     * Both flags are written independently, so both may be true at once. They are stored before
     * refreshCheckboxes, which reads them back.
     */
    fun updatePolicy(disallowed: Boolean, allowed: Boolean) {
        (e() as PandaApplicationImpl).preferences.putBoolean("disallowed", disallowed)
        (e() as PandaApplicationImpl).preferences.putBoolean("allowed", allowed)
        policyChanged = true
        refreshCheckboxes()
        appListViewModel.loadApps()
    }

    override fun R(view: View, bundle: Bundle?) {
        layoutManager = GridLayoutManager(U(), 1)
        binding.appList.layoutManager = layoutManager
        binding.appList.i(itemDecoration)
        binding.appList.adapter = appAdapter
        // Width is 0 before the first layout pass. The listener handles later resizes, and the
        // posted call covers the first measured size.
        binding.root.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updateSpanCount()
        }
        binding.root.post {
            updateSpanCount()
        }
        binding.disallowedItem.setOnClickListener(AppClickListener(t_2(), this, 0))
        binding.allowedItem.setOnClickListener(AppClickListener(t_2(), this, 1))
        // The checkboxes are display only. Their state comes from preferences in
        // refreshCheckboxes, and input goes through the row items.
        binding.allowedCheckBox.isEnabled = false
        binding.disallowedCheckBox.isEnabled = false

        val viewModel = appListViewModel
        // Assigned before registering, because this application instance is the context the
        // receiver is registered on.
        viewModel.application = U().application
        // Reload the list whenever a package is installed or removed
        val filter = IntentFilter()
        filter.addAction("android.intent.action.PACKAGE_ADDED")
        filter.addAction("android.intent.action.PACKAGE_REMOVED")
        // Package broadcasts carry "package:" data URIs, so without this scheme the filter matches
        // none of them.
        filter.addDataScheme("package")
        p_2.K(viewModel.application, viewModel.packageReceiver, filter, 2)
        viewModel.packages.addAll(viewModel.preferences.getPackages())

        val observer = L1_2(appListViewModel, 18, this)
        observer.o(appAdapter::refresh)
        appListViewModel.loadApps()

        // A missing "disallowed" key counts as false, so focus then goes to the allowed row.
        val focusedItem = if ((e() as PandaApplicationImpl).preferences.getBoolean("disallowed", false)) {
            binding.disallowedItem
        } else {
            binding.allowedItem
        }
        focusedItem.requestFocus()
        refreshCheckboxes()
        U().k().a(v(), AppBackPressedCallback(this))
    }

    fun refreshCheckboxes() {
        binding.allowedCheckBox.isChecked =
            (e() as PandaApplicationImpl).preferences.getBoolean("allowed", false)
        binding.disallowedCheckBox.isChecked =
            (e() as PandaApplicationImpl).preferences.getBoolean("disallowed", false)
    }

    /**
     * Runs on every layout pass, so it writes spanCount only when the value changes. A width of 0
     * leaves the grid untouched.
     */
    fun updateSpanCount() {
        val width = binding.root.width
        if (width > 0) {
            // Integer division, clamped to 1..5. For example, if b0_2.l(120, this) is 240, a width
            // of 1000 gives 4 spans, and 1920 gives 8, which becomes 5.
            val spanCount = (width / b0_2.l(120, this)).coerceIn(1, 5)
            val manager = layoutManager
            if (manager.spanCount != spanCount) {
                manager.spanCount = spanCount
            }
        }
    }
}
