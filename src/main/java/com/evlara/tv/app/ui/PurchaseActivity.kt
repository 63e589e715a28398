/*
 * Shows a QR-code screen: it inflates its layout, registers observers for user state and for the
 * QR load result, then requests the QR code. Observers are set up before the first loadQrCode
 * call. Tapping the icon requests the code again. Taps that come within 300 ms of the last
 * accepted tap are ignored.
 */
package com.evlara.tv.app.ui

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import base.BaseTvActivity
import callbacks.PurchaseErrorCallback
import callbacks.PurchaseLoadCallback
import app.databinding.ImageProgressBinding as ActivityPurchaseBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.logging.EventLogger as PurchaseViewModel
import app.logging.UserSessionManager as UserViewModel

class PurchaseActivity : BaseTvActivity(0) {

    private lateinit var binding: ActivityPurchaseBinding
    private val purchaseViewModel by viewModel<PurchaseViewModel>()
    private val userViewModel by viewModel<UserViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPurchaseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        userViewModel.runUserTask(4) {
            this@PurchaseActivity.observe(BillingStateObserver(this@PurchaseActivity))
        }
        val observer = purchaseViewModel.ResultObserver(this)
        observer.onSuccess(PurchaseLoadCallback(this))
        observer.onFailure(PurchaseErrorCallback(this))

        // The listener closure captures this timestamp. For example, taps at 1000 and 1200 ms
        // elapsed time give a gap of 200 < 300, so the second tap is dropped.
        var lastClickTime = 0L
        binding.iconImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val now = SystemClock.elapsedRealtime()
                if (now - lastClickTime < 300L) {
                    return
                }
                // Only accepted taps move the timestamp. A tap at 1350 ms after the example above
                // passes, because it is measured from 1000, not 1200.
                lastClickTime = now
                // Reload the QR code
                purchaseViewModel.loadQrCode()
            }
        })

        purchaseViewModel.loadQrCode()
    }

    companion object
}
