/*
 * Handles two click actions of the login dialog, chosen by $switch: case 0 asks the QR view model
 * to refresh the code, and any other value validates the typed account and password and starts a
 * login task. Both paths read and update one Ref.LongRef timestamp, so a click closer than 300 ms
 * to the last accepted one is dropped. Login results are routed through LoginResultHandler with
 * selector 3, which sets up the binder callbacks.
 */
package account.handlers;

import app.logger.Logger;
import app.prefs.SharedPrefsStore;
import app.ui.AppUiUtils;
import app.logging.ErrorState;
import app.logging.LoginQrViewModel;
import app.logging.ScopedLockJob;
import app.logging.UserSessionTask;

import com.evlara.tv.app.application.PandaApplicationImpl;
import com.evlara.tv.app.model.base.ModelBinder;
import com.evlara.tv.app.ui.LoginActivity;
import com.evlara.tv.app.ui.account.LoginFragment;
import com.evlara.tv.repository.entity.LoginRequest;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import android.os.SystemClock;
import android.view.View;

public final class LoginClickListener implements View.OnClickListener {

    /**
     * Selects the action: 0 refreshes the QR code, and any other value submits the credentials.
     */
    public final int $switch;
    /**
     * Elapsed-realtime stamp of the last accepted click. Listeners built with the same reference
     * throttle together.
     */
    public final Ref.LongRef $throttle;
    public final LoginFragment $fragment;

    @Override
    public final void onClick(View it) {
        final var fragment = this.$fragment;
        final var throttle = this.$throttle;
        switch (this.$switch) {
            case 0: {
                // Ignore clicks that follow the previous one within 300 ms.
                final long now = SystemClock.elapsedRealtime();
                if (now - throttle.element < 300L) return;
                throttle.element = now;
                // A refresh only happens while the message overlay on the QR code is visible;
                // LoginResultHandler shows it when a poll is retryable or when a QR request fails.
                if (fragment.getBinding().messageView.getVisibility() != View.VISIBLE) return;
                final var logger = Logger.tag("LoginFragment");
                logger.info("点击二维码刷新");
                // LoginResultHandler cases 0 and 1 hide this spinner again.
                fragment.getBinding().secondProgress.setVisibility(View.VISIBLE);
                final var deviceInfo = LoginActivity.Companion.getDeviceInfo();
                ((LoginQrViewModel)fragment.getLoginViewModelLazy().getValue()).refreshQr(deviceInfo, true);
                return;
            }
            default:
                long now2 = SystemClock.elapsedRealtime();
                // The stamp moves only on accepted clicks: accepted at 0 ms, a click at 200 ms is
                // dropped, and a click at 400 ms is accepted.
                if (now2 - throttle.element < 300L) return;
                throttle.element = now2;
                // A login that is already loading blocks a second submit.
                if (((ErrorState)fragment.getAccountViewModelLazy().getValue()).loading) return;
                // Both fields are trimmed, so input of only spaces counts as empty.
                final var account = StringsKt.trim((CharSequence)fragment.getBinding().firstInput.getText().toString()).toString();
                final var password = StringsKt.trim((CharSequence)fragment.getBinding().secondInput.getText().toString()).toString();
                // The account is checked before the password; focus goes to the first empty field
                // and a message dialog is shown.
                if (account.length() == 0) {
                    fragment.getBinding().firstInput.requestFocus();
                    AppUiUtils.showDialogWithResId(fragment, 2131886242);
                    return;
                }
                if (password.length() == 0) {
                    fragment.getBinding().secondInput.requestFocus();
                    AppUiUtils.showDialogWithResId(fragment, 2131886243);
                    return;
                }
                final var settings = (SharedPrefsStore)((PandaApplicationImpl)fragment.getDi()).getSettings();
                final var deviceToken = settings.getOrCreateDeviceId();
                final var deviceInfo2 = LoginActivity.Companion.getDeviceInfo();
                // The request carries the trimmed credentials, the stored or newly created device
                // id and the current device info, plus two fixed strings.
                final var request = new LoginRequest(account, "10.0.0", deviceToken, "ANDROID", deviceInfo2, password);
                final var viewModel = (ErrorState)fragment.getAccountViewModelLazy().getValue();
                // Selector 3 makes LoginResultHandler attach the loading, error and result
                // callbacks to the binder.
                final var handler = new LoginResultHandler(fragment, 3);
                final var task = new UserSessionTask(viewModel, request, 1);
                new ModelBinder(handler, collector -> {
                    viewModel.launch((ModelBinder) collector, new ScopedLockJob(viewModel, (ModelBinder) collector, task));
                    return Unit.INSTANCE;
                });
                return;
        }
    }

    public LoginClickListener(Ref.LongRef $throttle, LoginFragment $fragment, int $switch) {
        this.$switch = $switch;
        this.$throttle = $throttle;
        this.$fragment = $fragment;
    }
}
