package com.evlara.tv.app.ui

import android.os.Bundle
import android.view.View

import com.google.android.gms.internal.measurement.L1_2
import com.evlara.tv.R
import com.evlara.tv.app.base.BaseDialogFragment
import com.evlara.tv.databinding.FragmentPurchaseBinding

import org.koin.androidx.viewmodel.ext.android.getViewModel

import purchase.BillingViewModel
import purchase.PurchaseViewModel

import viewbinding.FragmentBindingDelegate

import viewmodel.BaseViewModel

class PurchaseFragment : BaseDialogFragment(R.layout.fragment_purchase) {
    private val binding by FragmentBindingDelegate(this, FragmentPurchaseBinding::class.java)

    private val purchaseViewModel: PurchaseViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<PurchaseViewModel>()
    }

    private val billingViewModel: BillingViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<BillingViewModel>()
    }

    override fun R(view: View, bundle: Bundle?) {
        billingViewModel.observeResult(4) { dismiss() }
        val handler = L1_2(purchaseViewModel, 17, this)
        handler.p { binding.closeButton.requestFocus() }
        val onFailure: (Any?) -> Unit = { dismiss() }
        (handler.s as BaseViewModel).error.observe(handler.r as BaseDialogFragment) { onFailure(it) }
        // The close button dismisses directly, without waiting on billing or loading.
        binding.closeButton.setOnClickListener { dismiss() }
        // Products are loaded only once
        if (!(purchaseViewModel.isLoaded.value ?: false)) {
            // A null isLoaded counts as not loaded, so loading starts.
            purchaseViewModel.launch {
                purchaseViewModel.loadProducts()
            }
        }
    }
}
