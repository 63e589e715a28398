/*
 * Reacts to login-dialog outcomes, chosen by $switch: case 0 handles a QR poll result, case 1 a QR
 * failure, case 2 a finished login, and any other value sets up the ModelBinder for the login that
 * LoginClickListener starts. Each case works on the fragment's binding: secondProgress is the QR
 * spinner, and messageView is the overlay that LoginClickListener requires before it refreshes.
 * Every case returns Unit.
 */
package account.handlers;

import app.result.Failure;
import app.ui.AppUiUtils;
import app.logging.QrPollResult;

import com.evlara.tv.app.model.base.ModelBinder;
import com.evlara.tv.app.ui.account.LoginFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.view.View;

public final class LoginResultHandler extends Lambda implements Function1 {

    public final int $switch;
    public final LoginFragment $fragment;

    @Override
    public final Object invoke(Object p1) {
        final var fragment = this.$fragment;
        final var result = Unit.INSTANCE;
        switch (this.$switch) {
            case 0: {
                final var poll = (QrPollResult)p1;
                Intrinsics.checkNotNullParameter((Object)poll, "it");
                // The spinner is hidden whatever the poll reports.
                fragment.getBinding().secondProgress.setVisibility(View.GONE);
                // Expired is checked before retryable, so a poll with both flags closes the dialog.
                if (poll.expired) {
                    fragment.dismiss();
                } else if (poll.retryable) {
                    fragment.getBinding().messageView.setVisibility(View.VISIBLE);
                } else {
                    fragment.getBinding().messageView.setVisibility(View.GONE);
                    // A new QR image is drawn from the url, and the overlay hidden, only for a
                    // poll that is neither expired nor retryable.
                    final var qrCode = AppUiUtils.createQrCode(poll.url);
                    fragment.getBinding().iconView.setImageBitmap(qrCode);
                }
                return result;
            }
            case 1: {
                final var failure = (Failure)p1;
                Intrinsics.checkNotNullParameter((Object)failure, "it");
                final var progressQR = fragment.getBinding().secondProgress;
                Intrinsics.checkNotNullExpressionValue((Object)progressQR, "progressQR");
                progressQR.setVisibility(View.GONE);
                final var tvQRCover = fragment.getBinding().messageView;
                Intrinsics.checkNotNullExpressionValue((Object)tvQRCover, "tvQRCover");
                // Showing the overlay on failure lets the next click on it request a fresh code.
                tvQRCover.setVisibility(View.VISIBLE);
                fragment.showFailure(failure);
                return result;
            }
            case 2: {
                Intrinsics.checkNotNullParameter((Object)p1, "it");
                // The login value is only null-checked and not read; the dialog closes.
                fragment.dismiss();
                return result;
            }
            default: {
                final var collector = (ModelBinder)p1;
                Intrinsics.checkNotNullParameter((Object)collector, "$this$login");
                // Loading toggles setButtonState and failures go to showFailure. The observed
                // value goes to case 2.
                collector.setOnLoading(loading -> {
                    fragment.setButtonState((Boolean) loading);
                    return result;
                });
                collector.setOnError(failure -> {
                    fragment.showFailure((Failure) failure);
                    return result;
                });
                collector.observe(fragment, new LoginResultHandler(fragment, 2));
                return result;
            }
        }
    }

    public LoginResultHandler(LoginFragment $fragment, int $switch) {
        // Arity 1 matches Function1, whose invoke takes one argument.
        super(1);
        this.$switch = $switch;
        this.$fragment = $fragment;
    }
}
