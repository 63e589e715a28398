/*
 * Interface whose constant initialisers run once, when it is first initialised. ZERO is 0, and
 * logged becomes true after three broadcast action strings, each paired with an o1_2 constant, are
 * passed to B_2.a.
 */
package billing.ui;

import com.google.android.gms.internal.play_billing.B_2;
import com.google.android.gms.internal.play_billing.o1_2;

public interface BillingActions {
    public static final int ZERO = zero();
    public static final boolean logged = logBroadcastActions();

    static int zero() {
        return 0;
    }

    static boolean logBroadcastActions() {
        B_2.a(3, new Object[] {"com.android.vending.billing.PURCHASES_UPDATED", o1_2.PURCHASES_UPDATED_ACTION, "com.android.vending.billing.LOCAL_BROADCAST_PURCHASES_UPDATED", o1_2.LOCAL_PURCHASES_UPDATED_ACTION, "com.android.vending.billing.ALTERNATIVE_BILLING", o1_2.ALTERNATIVE_BILLING_ACTION}, null);
        return true;
    }
}
