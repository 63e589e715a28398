/*
 * Kotlin function callbacks for DomainModifyFragment, chosen by kind: kind 0 reports a failed
 * domain check, kind 1 mirrors the loading flag on the progress view, kind 2 closes the fragment
 * and kind 3 presses back on the host activity. DomainUpgradeLambda attaches kinds 0 and 1 to a
 * version check and uses kind 2 for its success dialog. ClickHandler uses kind 3 after an empty
 * domain is saved.
 */
package M3;

import android.app.Dialog;
import android.view.View;

import app.result.Failure;
import app.ui.AppUiUtils;

import com.evlara.tv.app.ui.DomainModifyFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DomainModifyLambda extends Lambda implements Function1 {
    public final int kind;
    public final DomainModifyFragment fragment;

    public DomainModifyLambda(DomainModifyFragment domainModifyFragment, int kind) {
        super(1);
        this.kind = kind;
        this.fragment = domainModifyFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int visibility = View.VISIBLE;
        Unit unit = Unit.INSTANCE;
        DomainModifyFragment domainModifyFragment = this.fragment;
        switch (this.kind) {
            case 0:
                Failure failure = (Failure) obj;
                Intrinsics.checkNotNullParameter(failure, "it");
                String type = failure.getCode();
                // A failure code of "network" gets its own dialog and "canceled" shows nothing.
                // Any other code, null included, gets the same error dialog that ClickHandler
                // shows for input that fails the pattern.
                if (Intrinsics.areEqual(type, "network")) {
                    AppUiUtils.showDialogWithResId(domainModifyFragment, 2131886183);
                } else if (!Intrinsics.areEqual(type, "canceled")) {
                    AppUiUtils.showDialogWithResId(domainModifyFragment, 2131886198);
                }
                return unit;
            case 1:
                boolean loading = ((Boolean) obj).booleanValue();
                View view = domainModifyFragment.getBinding().progressBar;
                Intrinsics.checkNotNullExpressionValue(view, "progress");
                // true makes the progress view VISIBLE and false makes it GONE.
                // The fragment's confirm click (updateDomain) does nothing unless it is GONE.
                if (!loading) {
                    visibility = View.GONE;
                }
                view.setVisibility(visibility);
                return unit;
            case 2:
                // Kinds 2 and 3 receive the dialog whose button was pressed and use it only for
                // the null check.
                Intrinsics.checkNotNullParameter((Dialog) obj, "it");
                domainModifyFragment.dismiss();
                return unit;
            default:
                Intrinsics.checkNotNullParameter((Dialog) obj, "it");
                domainModifyFragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return unit;
        }
    }
}
