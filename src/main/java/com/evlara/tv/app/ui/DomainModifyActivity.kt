/*
 * Lets the user edit the custom domain kept in the app settings. The field is prefilled from the
 * settings, and each submit is debounced. An empty submit hands an empty domain to DomainUpdater
 * under the repository lock, sets RESULT_OK and shows a confirm dialog. Otherwise the input loses
 * its whitespace, is matched against the domain pattern and is passed to the ScanState model's
 * updateDomain, which drives the progress bar. A valid domain is written through DomainRepository
 * only when updateDomain succeeds.
 */
package com.evlara.tv.app.ui

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.Toast
import app.channel.DomainRepository
import app.channel.DomainUpdater
import app.databinding.InputProgressBinding
import app.logging.ScanState
import app.logging.updateDomain
import app.ui.AppUiUtils
import base.BaseTvActivity
import com.evlara.tv.R
import com.evlara.tv.app.application.PandaApplicationImpl
import dialog.AlertDialogBuilder
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import validation.InputPatterns

class DomainModifyActivity : BaseTvActivity(0) {

    private val viewModel: ScanState by viewModel()
    private val domainRepository: DomainRepository by inject()

    private lateinit var binding: InputProgressBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        InputProgressBinding.inflate(layoutInflater).apply {
            binding = this
            setContentView(root)
        }

        val url = (application as PandaApplicationImpl).settings.customDomain.ifEmpty { "https://" }
        binding.inputField.setText(url)
        binding.inputField.setSelection(url.length)
        // The focus request is posted so it runs after the view is attached and laid out.
        binding.inputField.post {
            binding.inputField.requestFocus()
        }
        // Ignores clicks that follow the previous one within 300 ms.
        var lastClickTime = 0L
        binding.submitButton.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - lastClickTime >= 300L) {
                lastClickTime = now
                // A visible progress bar means updateDomain is still running, so submits are
                // ignored until onLoading(false) hides it.
                if (binding.progressBar.visibility == View.GONE) {
                    val input = binding.inputField.text.toString()
                    // Empty input clears the custom domain (the requests go back to the domain
                    // list) instead of validating a domain, and the confirm dialog finishes the
                    // screen.
                    if (input.isEmpty()) {
                        domainRepository.withLock(DomainUpdater("", domainRepository))
                        // The result is set before the dialog opens, so it is already in place
                        // when the confirm button finishes the screen.
                        setResult(RESULT_OK)
                        // The dialog opens only if a host activity is found. Otherwise the screen
                        // stays open.
                        AppUiUtils.findHostActivity(this)?.let { host ->
                            AlertDialogBuilder(host).apply {
                                setContent(R.string.save_success)
                                setPositiveButton(R.string.alert_button_confirm) { finish() }
                                show()
                            }
                        }
                    } else {
                        // "\\s*" removes every whitespace character, so " my.site .com " becomes
                        // "my.site.com".
                        val domain = input.replace(Regex("\\s*"), "")
                        // find() succeeds when the pattern matches any part of the text, not only
                        // the whole of it.
                        if (InputPatterns.DOMAIN.matcher(domain).find()) {
                            val model = viewModel
                            model.updateDomain("android-tv", 25, domain) {
                                onLoading = { loading ->
                                    binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
                                }
                                // The activity finishes only on success, once the checked domain is
                                // the custom and current one. Failures reach no handler here.
                                this@DomainModifyActivity.observe {
                                    domainRepository.withLock(DomainUpdater(domain, domainRepository))
                                    finish()
                                }
                            }
                        } else {
                            // A rejected domain only shows a toast, and the input stays in the
                            // field for editing.
                            Toast.makeText(this, R.string.invalid_domain, Toast.LENGTH_SHORT).show()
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
