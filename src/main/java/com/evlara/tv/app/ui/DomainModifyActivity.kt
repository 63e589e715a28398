package com.evlara.tv.app.ui

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.lifecycle.ViewModelStoreOwner
import api.ApiService
import base.BaseTvActivity
import com.evlara.tv.R
import com.evlara.tv.databinding.ActivityDomainModifyBinding
import di.resolveViewModel
import di.rootScope
import dialog.TvAlertDialog
import util.findFragmentActivity
import util.showToast
import validation.InputPatterns
import viewmodel.DomainViewModel

class DomainModifyActivity : BaseTvActivity(0) {

    private val viewModel: DomainViewModel by lazy {
        resolveViewModel(lazy<ViewModelStoreOwner> { this }, DomainViewModel::class.java)
    }
    private val apiService: ApiService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        rootScope().get<ApiService>(ApiService::class, null, null)
    }

    private lateinit var binding: ActivityDomainModifyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityDomainModifyBinding.inflate(layoutInflater).apply {
            binding = this
            setContentView(root)
        }

        // An empty stored domain shows a bare scheme prefix for the user to complete.
        val url = appStore().settings().domain().ifEmpty { "https://" }
        binding.etDomain.setText(url)
        // The cursor goes to the end so typing appends to the prefilled text.
        binding.etDomain.setSelection(url.length)
        // Focus is requested after the view is laid out.
        binding.etDomain.post {
            binding.etDomain.requestFocus()
        }
        // Ignores clicks that follow the previous one within 300 ms.
        var lastClickTime = 0L
        binding.btnSubmit.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - lastClickTime >= 300L) {
                lastClickTime = now
                // A visible progress bar means an update is in flight, so further submits are
                // ignored until it hides.
                if (binding.progress.visibility == View.GONE) {
                    val input = binding.etDomain.text.toString()
                    // Empty input resets the base URL instead of validating a domain, and the
                    // confirm dialog finishes the screen.
                    if (input.isEmpty()) {
                        apiService.resetBaseUrl { setResult(RESULT_OK) }
                        findFragmentActivity(this)?.let { host ->
                            TvAlertDialog(host).apply {
                                setMessage(R.string.save_success)
                                setPositiveButton(R.string.alert_button_confirm) { finish() }
                                show()
                            }
                        }
                    } else {
                        // All whitespace is removed before matching, so "a b.c" is checked as
                        // "ab.c".
                        val domain = input.replace(Regex("\\s*"), "")
                        if (InputPatterns.DOMAIN.matcher(domain).find()) {
                            val model = viewModel
                            appStore().session()
                            model.updateDomain("android-tv", 25, domain) {
                                onLoading = { loading ->
                                    binding.progress.visibility = if (loading) View.VISIBLE else View.GONE
                                }
                                // The activity finishes only on success. Failures reach no handler
                                // here.
                                this@DomainModifyActivity.observe { finish() }
                            }
                        } else {
                            showToast(this, R.string.invalid_domain)
                        }
                    }
                }
            }
        }
    }

    companion object {
        const val REQUEST_CODE = 0
    }
}
