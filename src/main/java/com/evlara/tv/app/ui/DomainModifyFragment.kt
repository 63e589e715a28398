package com.evlara.tv.app.ui

import android.os.Bundle
import android.view.View

import com.evlara.tv.R
import com.evlara.tv.app.application.PandaApplicationImpl
import com.evlara.tv.app.base.BaseDialogFragment
import com.evlara.tv.databinding.FragmentDomainModifyBinding

import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel

import settings.AppSettings

import viewbinding.FragmentBindingDelegate

class DomainModifyFragment : BaseDialogFragment(R.layout.fragment_domain_modify) {
    private val binding by FragmentBindingDelegate(this, FragmentDomainModifyBinding::class.java)

    private val viewModel: DomainModifyViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<DomainModifyViewModel>()
    }

    private val activityViewModel: DomainViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<DomainViewModel>()
    }

    override fun R(view: View, bundle: Bundle?) {
        var domainUrl = ((e() as PandaApplicationImpl).settings() as AppSettings).domain()
        // Prefill the scheme when no domain is saved
        if (domainUrl.isEmpty()) domainUrl = "https://"
        binding.domainInput.setText(domainUrl)
        binding.domainInput.setSelection(domainUrl.length)

        // Posted so focus is requested after the current setup pass, once the view is in place.
        binding.domainInput.post {
            binding.domainInput.requestFocus()
        }
        binding.confirmButton.setOnClickListener {
            // The flag is set before updateDomain runs.
            activityViewModel.isSettings.setValue(true)
            viewModel.updateDomain(binding.domainInput.text.toString(), this)
        }
    }
}
