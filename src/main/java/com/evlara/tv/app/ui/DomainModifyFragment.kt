package com.evlara.tv.app.ui

import M3.DomainModifyLambda
import M3.DomainUpgradeLambda
import android.os.Bundle
import android.view.View

import app.channel.DomainRepository
import app.channel.DomainUpdater
import app.databinding.InputProgressBinding
import app.logging.ScanState
import app.logging.updateDomain
import app.ui.AppUiUtils
import com.evlara.tv.R
import com.evlara.tv.app.application.PandaApplicationImpl
import com.evlara.tv.app.base.BaseDialogFragment
import com.evlara.tv.app.model.base.ModelBinder
import dialog.AlertDialogBuilder

import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel

import core.ViewBindingDelegate
import validation.InputPatterns

class DomainModifyFragment : BaseDialogFragment(R.layout.fragment_domain_modify) {
    val binding by ViewBindingDelegate(this, InputProgressBinding::class.java)

    private val viewModel: ScanState by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<ScanState>()
    }

    val domainRepository: DomainRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<DomainRepository>()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        var domainUrl = (di as PandaApplicationImpl).settings.customDomain
        // Prefill the scheme when no domain is saved
        if (domainUrl.isEmpty()) domainUrl = "https://"
        binding.inputField.setText(domainUrl)
        binding.inputField.setSelection(domainUrl.length)

        // Posted so focus is requested after the current setup pass, once the view is in place.
        binding.inputField.post {
            binding.inputField.requestFocus()
        }
        binding.submitButton.setOnClickListener {
            viewModel.updateDomain(binding.inputField.text.toString(), this)
        }
    }
}

/**
 * The confirm click, as the older ClickHandler kind 0: nothing while a check runs (progress shown);
 * empty input clears the custom domain and says saved; input that matches the domain pattern (all
 * whitespace removed) is checked, with DomainUpgradeLambda's callbacks (stored on success, the
 * failures' messages); other input gets the invalid-domain message.
 */
@Suppress("UNCHECKED_CAST")
private fun ScanState.updateDomain(input: String, fragment: DomainModifyFragment) {
    if (fragment.binding.progressBar.visibility != View.GONE) return
    if (input.isEmpty()) {
        fragment.domainRepository.withLock(DomainUpdater("", fragment.domainRepository))
        AppUiUtils.findHostActivity(fragment)?.let { activity ->
            AlertDialogBuilder(activity).apply {
                setContent(2131886368)
                setPositiveButton(2131886108, DomainModifyLambda(fragment, 3) as (android.app.Dialog) -> Unit)
                show()
            }
        }
    } else {
        val domain = input.replace(Regex("\\s*"), "")
        if (InputPatterns.DOMAIN.matcher(domain).find()) {
            updateDomain("android-tv", 26112001, domain, DomainUpgradeLambda(fragment, domain, 1) as ModelBinder<Any?>.() -> Unit)
        } else {
            AppUiUtils.showDialogWithResId(fragment, 2131886198)
        }
    }
}
