package com.evlara.tv.app.ui

import android.app.Activity
import android.widget.TextView
import com.evlara.tv.R
import com.evlara.tv.repository.entity.UserInfo

/** Shows the user's expiry and account on PurchaseActivity, as the QR purchase dialog does. */
class BillingStateObserver(private val activity: Activity) : (UserInfo) -> Unit {
    override fun invoke(user: UserInfo) {
        activity.findViewById<TextView>(R.id.label_text).text =
            activity.getString(R.string.purchase_user_info, user.getDueDate(), user.email ?: user.id.toString())
    }
}
