/*
 * Function0 that returns the PurchaseFragment it holds for every kind.
 */
package M3;

import kotlin.jvm.internal.Lambda;

import com.evlara.tv.app.ui.PurchaseFragment;

import kotlin.jvm.functions.Function0;

public final class PurchaseProviderLambda extends Lambda implements Function0 {
    /**
     * Both switch branches return fragment, so kind does not change the result.
     */
    public final int kind;
    public final PurchaseFragment fragment;

    public PurchaseProviderLambda(PurchaseFragment purchaseFragment, int kind) {
        super(0);
        this.kind = kind;
        this.fragment = purchaseFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.fragment;
            default:
                return this.fragment;
        }
    }
}
