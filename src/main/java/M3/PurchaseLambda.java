/*
 * Callbacks for PurchaseFragment's QR purchase screen, chosen by kind. Kind 0 takes a new
 * QrSession, kind 1 a failure and kind 2 the user's info, while any other kind attaches kind 2 as
 * the success handler of a ResourceCollector load. Kinds 0 and 1 both hide progressQR, which
 * ClickHandler kind 1 shows when a refresh starts. Kind 1 also shows tvQRCover again, so a click
 * can start another refresh.
 */
package M3;

import A4.Intrinsics;
import A4.Lambda;

import D3.AppUiUtils;

import F4.KProperty;

import H3.QrSession;

import I3.ResourceCollector;

import T3.ImageProgressBinding;

import android.graphics.Bitmap;
import android.view.View;

import c4.Failure;

import com.evlara.tv.app.ui.PurchaseFragment;
import com.evlara.tv.repository.entity.UserInfo;

import h0.O_2;
import h0.Q_2;

import l4.Unit;

import z4.Function1;

public final class PurchaseLambda extends Lambda implements Function1 {
    public final int kind;
    public final PurchaseFragment fragment;

    public PurchaseLambda(PurchaseFragment purchaseFragment, int kind) {
        super(1);
        this.kind = kind;
        this.fragment = purchaseFragment;
    }

    @Override // z4.Function1
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        PurchaseFragment purchaseFragment = this.fragment;
        switch (this.kind) {
            case 0:
                QrSession qrSession = (QrSession) obj;
                Intrinsics.checkNotNullParameter(qrSession, "it");
                KProperty[] properties = PurchaseFragment.$$delegatedProperties;
                purchaseFragment.getBinding().progressQR.setVisibility(8);
                // An expired session skips the QR image and makes the fragment-manager call
                // instead, leaving the cover as it was.
                if (qrSession.expired) {
                    Q_2 fragmentManager = purchaseFragment.r();
                    fragmentManager.y(new O_2(fragmentManager, -1, 0), false);
                } else {
                    // Hiding the cover also stops ClickHandler kind 1 from refreshing, because it
                    // acts only while the cover is VISIBLE.
                    purchaseFragment.getBinding().tvQRCover.setVisibility(8);
                    // The bitmap is drawn from the session's url by AppUiUtils.createQrCode.
                    Bitmap bitmapCreateQrCode = AppUiUtils.createQrCode(qrSession.url);
                    purchaseFragment.getBinding().ivQR.setImageBitmap(bitmapCreateQrCode);
                }
                return unit;
            case 1:
                Failure failure = (Failure) obj;
                Intrinsics.checkNotNullParameter(failure, "it");
                KProperty[] properties2 = PurchaseFragment.$$delegatedProperties;
                View view = purchaseFragment.getBinding().progressQR;
                Intrinsics.checkNotNullExpressionValue(view, "progressQR");
                view.setVisibility(8);
                View view2 = purchaseFragment.getBinding().tvQRCover;
                Intrinsics.checkNotNullExpressionValue(view2, "tvQRCover");
                view2.setVisibility(0);
                // The failure is passed to the fragment after the progress and cover views are
                // reset.
                purchaseFragment.showFailure(failure);
                return unit;
            case 2:
                UserInfo userInfo = (UserInfo) obj;
                Intrinsics.checkNotNullParameter(userInfo, "it");
                KProperty[] properties3 = PurchaseFragment.$$delegatedProperties;
                ImageProgressBinding binding = purchaseFragment.getBinding();
                String dueDate = userInfo.getDueDate();
                String account = userInfo.account;
                // A null account falls back to the user id as text, so userId 42 is shown as "42".
                if (account == null) {
                    account = String.valueOf(userInfo.userId);
                }
                // The due date and the account fill the string resource as its two format
                // arguments.
                binding.tvUserInfo.setText(purchaseFragment.u(2131886402, dueDate, account));
                return unit;
            default:
                ResourceCollector resourceCollector = (ResourceCollector) obj;
                Intrinsics.checkNotNullParameter(resourceCollector, "$this$load");
                resourceCollector.onSuccess(purchaseFragment, new PurchaseLambda(purchaseFragment, 2));
                return unit;
        }
    }
}
