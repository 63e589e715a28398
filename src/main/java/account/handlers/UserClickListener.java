/*
 * Handles three buttons of the user screen, chosen by $switch: 0 logs out after a confirmation
 * dialog, 1 uploads the local log directory with a header of device and settings values, and any
 * other value opens the domain edit dialog. All three drop clicks within 300 ms of the last
 * accepted one, using the shared Ref.LongRef. Cases 0 and 1 open the login dialog instead when the
 * application reports no token. Dialog and upload results go to UserResultHandler with selectors 4
 * and 7.
 */
package account.handlers;

import dialog.AlertDialogBuilder;
import app.prefs.SharedPrefsStore;
import app.ui.AppUiUtils;
import app.ui.DialogAction;
import viewmodel.LogUploadState;
import viewmodel.UploadLogTask;
import app.logging.UserSessionManager;

import com.evlara.tv.app.model.base.ModelBinder;

import com.evlara.tv.app.application.PandaApplicationImpl;
import com.evlara.tv.app.ui.DomainModifyFragment;
import com.evlara.tv.app.ui.account.LoginFragment;
import com.evlara.tv.app.ui.account.UserFragment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import android.os.Build;
import android.os.SystemClock;
import android.view.View;

import java.io.File;

public final class UserClickListener implements View.OnClickListener {

    /**
     * 0 logs out, 1 uploads logs, and any other value edits the domain.
     */
    public final int $switch;
    public final Ref.LongRef $throttle;
    public final UserFragment $fragment;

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
                // Without a token, the login dialog opens with tag "login" in place of the
                // confirmation.
                if (!((PandaApplicationImpl)fragment.getDi()).getHasToken()) {
                    new LoginFragment().show(fragment.getParentFragmentManager(), "login");
                    return;
                }
                final var findHostActivity = AppUiUtils.findHostActivity(fragment);
                // With no host activity the click does nothing, and no dialog is built.
                if (findHostActivity == null) return;
                final var activity = findHostActivity;
                final var dialog = new AlertDialogBuilder(activity);
                dialog.setContent(2131886112, null);
                // Selector 4 makes UserResultHandler launch the logout task when the positive
                // button is pressed.
                dialog.setPositiveButton(2131886109, new UserResultHandler(fragment, 4));
                dialog.setAction(DialogAction.NO_OP_0);
                dialog.show();
                return;
            }
            case 1: {
                final long now2 = SystemClock.elapsedRealtime();
                if (now2 - throttle.element < 300L) return;
                throttle.element = now2;
                // The upload check comes before the token check, so a running upload also
                // suppresses the login prompt.
                if (((LogUploadState)fragment.getAccountViewModelLazy().getValue()).uploading) return;
                if (!((PandaApplicationImpl)fragment.getDi()).getHasToken()) {
                    new LoginFragment().show(fragment.getParentFragmentManager(), "login");
                    return;
                }
                final var context = fragment.getContext();
                // Without a context, nothing is uploaded.
                if (context == null) return;
                final var upload = (LogUploadState)fragment.getAccountViewModelLazy().getValue();
                final var user = ((UserSessionManager)fragment.getUserViewModelLazy().getValue()).getCurrentUser();
                // When there is no current user, the upload is sent with id -1.
                final long userId = user != null ? user.id : -1L;
                // The logs are read from the "logger" directory under the app's internal files
                // directory.
                final var path = new File(context.getFilesDir(), "logger").getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue((Object)path, "getAbsolutePath(...)");
                // The header holds plain "key: value" lines and ends with a dashed separator; for
                // example, release 13 at API level 33 gives the line "sdk-version: 13(33)".
                final var header = new StringBuilder();
                header.append("version: 10.0.0").append('\n');
                header.append("device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n');
                header.append("product: ").append(Build.PRODUCT).append('\n');
                header.append("sdk-version: ").append(Build.VERSION.RELEASE).append('(').append(Build.VERSION.SDK_INT).append(')').append('\n');
                header.append("bootloader: ").append(Build.BOOTLOADER).append('\n');
                header.append("brand: ").append(Build.BRAND).append('\n');
                header.append("hardware: ").append(Build.HARDWARE).append('\n');
                final var settings = ((PandaApplicationImpl)fragment.getDi()).getSettings();
                final var globalMode = settings.getRoute();
                header.append("global_mode: ").append(globalMode).append('\n');
                final var settings2 = ((PandaApplicationImpl)fragment.getDi()).getSettings();
                // When they are unset, both proxy flags default to false and the socks port to
                // 1080.
                final var allowed = settings2.getBoolean("allowed", false);
                header.append("proxy_apps: ").append(allowed).append('\n');
                final var settings3 = ((PandaApplicationImpl)fragment.getDi()).getSettings();
                final var disallowed = settings3.getBoolean("disallowed", false);
                header.append("proxy_apps_bypass: ").append(disallowed).append('\n');
                final var settings4 = ((PandaApplicationImpl)fragment.getDi()).getSettings();
                final var customDomain = settings4.getCustomDomain();
                header.append("custom_domain: ").append(customDomain).append('\n');
                final var settings5 = ((PandaApplicationImpl)fragment.getDi()).getSettings();
                final var socksPort = settings5.getInt("socksPort", 1080);
                header.append("socks_port: ").append(socksPort).append('\n');
                header.append("----------------------------").append('\n');
                final var body = header.toString();
                Intrinsics.checkNotNullExpressionValue((Object)body, "toString(...)");
                // Selector 7 reaches the default branch of UserResultHandler, which wires the
                // progress bar, the failures and a completion message.
                final var handler = new UserResultHandler(fragment, 7);
                final var task = new UploadLogTask(upload, path, body, userId, null);
                new ModelBinder(handler, collector -> {
                    // Reset comes before launch, the same order the logout path in
                    // UserResultHandler uses.
                    upload.reset();
                    upload.launch((ModelBinder) collector, task);
                    return kotlin.Unit.INSTANCE;
                });
                return;
            }
            default: {
                // Same throttle as the other cases: a click 250 ms after the last accepted one is
                // dropped and leaves the stamp unchanged.
                long now3 = SystemClock.elapsedRealtime();
                if (now3 - throttle.element < 300L) return;
                throttle.element = now3;
                // There is no token check here, so the domain dialog opens even without a login.
                new DomainModifyFragment().show(fragment.getParentFragmentManager(), "domain-modify");
                return;
            }
        }
    }

    public UserClickListener(Ref.LongRef $throttle, UserFragment $fragment, int $switch) {
        this.$switch = $switch;
        this.$throttle = $throttle;
        this.$fragment = $fragment;
    }
}
