/*
 * Receives an activity result for a ProxyBillingActivityV2, relays it to one of the activity's
 * ResultReceivers, then finishes the activity. Kind 0 handles the alternative-billing-only dialog
 * through receiver N; any other kind handles the external offer flow through receiver P. Both take
 * the response code from v_2.e applied to the result Intent, and both log through v_2.h when the
 * result is not a success.
 */
package billing.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.internal.play_billing.v_2;

import result.ResultCallback;
import result.ResultData;

public final class ProxyResultListener implements ResultCallback {
    public final int kind;
    public final ProxyBillingActivityV2 activity;

    public ProxyResultListener(ProxyBillingActivityV2 activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        int kind = this.kind;
        ResultData activityResult = (ResultData) result;
        switch(kind) {
            case 0: {
                ProxyBillingActivityV2 proxyBillingActivityV2 = this.activity;
                // getClass throws NullPointerException when no activity was given, before any
                // result is forwarded.
                proxyBillingActivityV2.getClass();
                Intent data = activityResult.data;
                int responseCode = v_2.e(
                        data, "ProxyBillingActivityV2").a;
                ResultReceiver resultReceiver = proxyBillingActivityV2.N;
                if(resultReceiver != null) {
                    resultReceiver.send(responseCode, data == null ? null : data.getExtras());
                }
                int resultCode = activityResult.resultCode;
                // -1 is Activity.RESULT_OK. A log line is written when the activity result differs
                // from it or the response code is nonzero.
                if(resultCode != -1 || responseCode != 0) {
                    v_2.h("ProxyBillingActivityV2",
                            "Alternative billing only dialog finished with resultCode " + resultCode + " and billing\'s responseCode: " +
                                    responseCode);
                }
                proxyBillingActivityV2.finish();
                return;
            }
            default: {
                ProxyBillingActivityV2 proxyBillingActivityV2 = this.activity;
                proxyBillingActivityV2.getClass();
                Intent data = activityResult.data;
                Bundle extras = data == null ? null : data.getExtras();
                int resultCode = activityResult.resultCode;
                // On a result other than OK, error reason 134 and its details are added to the
                // extras before sending, so the receiver sees them. A new Bundle is created if the
                // Intent had none.
                if(resultCode != -1) {
                    if(extras == null) {
                        extras = new Bundle();
                    }
                    v_2.h("ProxyBillingActivityV2",
                            "External offer flow finished with resultCode: " + resultCode);
                    extras.putInt("INTERNAL_LOG_ERROR_REASON", 134);
                    extras.putString(
                            "INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS", "External offer flow finished with error resultCode: " + resultCode);
                }
                int responseCode = v_2.e(
                        data, "ProxyBillingActivityV2").a;
                ResultReceiver resultReceiver = proxyBillingActivityV2.P;
                if(resultReceiver != null) {
                    resultReceiver.send(responseCode, extras);
                }
                else {
                    // With no receiver the result is only logged, and the activity still finishes
                    // below.
                    v_2.h("ProxyBillingActivityV2",
                            "External offer flow result receiver is null");
                }
                if(responseCode != 0) {
                    v_2.h("ProxyBillingActivityV2",
                            "External offer flow finished with billing responseCode: " + responseCode);
                }
                proxyBillingActivityV2.finish();
            }
        }
    }
}
