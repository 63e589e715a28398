/*
 * Callbacks for the user screen, chosen by $switch. Cases 0 and 1 pass a user from a bus event or
 * a load to updateInfo, 2 sets up the load binder, and 3 the logout binder. Case 4 runs on the
 * logout confirmation and launches the session task, while 5, 6 and the default handle upload
 * progress, upload completion and upload binder setup. Several cases build new instances of this
 * class with another selector, so one fragment reference threads through each flow.
 */
package account.handlers;

import app.event.BusEvent;
import app.logging.BusyStateWrapper;
import app.result.Failure;
import app.ui.AppUiUtils;
import app.logging.UserSessionManager;
import app.logging.UserSessionTask;

import com.evlara.tv.app.model.base.ModelBinder;

import com.evlara.tv.app.ui.account.UserFragment;
import com.evlara.tv.repository.entity.UserInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.app.Dialog;

public final class UserResultHandler extends Lambda implements Function1 {

    public final int $switch;
    public final UserFragment $fragment;

    @Override
    public final Object invoke(Object p1) {
        final var fragment = this.$fragment;
        final var result = Unit.INSTANCE;
        switch (this.$switch) {
            case 0: {
                final var event = (BusEvent)p1;
                Intrinsics.checkNotNullParameter((Object)event, "it");
                // Bus events and direct loads (case 1) both go through updateInfo.
                fragment.updateInfo(event.getUser());
                return result;
            }
            case 1: {
                final var info = (UserInfo)p1;
                Intrinsics.checkNotNullParameter((Object)info, "it");
                fragment.updateInfo(info);
                return result;
            }
            case 2: {
                final var collector = (ModelBinder)p1;
                Intrinsics.checkNotNullParameter((Object)collector, "$this$load");
                // Load failures are shown, but no loading callback is set, so load progress is not
                // displayed.
                collector.setOnError(failure -> {
                    fragment.showFailure((Failure) failure);
                    return result;
                });
                // Each loaded user goes to selector 1, which passes it to updateInfo.
                collector.observe(fragment, new UserResultHandler(fragment, 1));
                return result;
            }
            case 3: {
                final var collector2 = (ModelBinder)p1;
                Intrinsics.checkNotNullParameter((Object)collector2, "$this$logout");
                // Logout sets no loading or failure callback; its result is observed and dropped.
                collector2.observe(fragment, user -> result);
                return result;
            }
            case 4: {
                final var dialog = (Dialog)p1;
                // The dialog argument is only null-checked; this code does not dismiss it.
                Intrinsics.checkNotNullParameter((Object)dialog, "it");
                final var manager = (UserSessionManager)fragment.getUserViewModelLazy().getValue();
                // Selector 3 sets up the binder that observes the logout result.
                final var handler = new UserResultHandler(fragment, 3);
                final var task = new UserSessionTask(manager);
                new ModelBinder(handler, collector -> {
                    // As each user task does: earlier user tasks end before this one starts.
                    manager.reset();
                    manager.launch((ModelBinder) collector, new BusyStateWrapper(manager, (ModelBinder) collector, task));
                    return result;
                });
                return result;
            }
            case 5: {
                final var loading = ((Boolean)p1).booleanValue();
                final var progressUploadLogger = fragment.getBinding().progressBar;
                Intrinsics.checkNotNullExpressionValue((Object)progressUploadLogger, "progressUploadLogger");
                // 0 and 8 are View.VISIBLE and View.GONE, so the bar shows only while the upload
                // is loading.
                progressUploadLogger.setVisibility(loading ? 0 : 8);
                return result;
            }
            case 6: {
                Intrinsics.checkNotNullParameter((Object)p1, "it");
                // Any completed upload shows one fixed message, whatever the value.
                AppUiUtils.showDialogWithResId(fragment, 2131886238);
                return result;
            }
            default: {
                final var collector3 = (ModelBinder)p1;
                Intrinsics.checkNotNullParameter((Object)collector3, "$this$upload");
                // Upload progress goes to selector 5, the result to selector 6, and failures to
                // showFailure.
                collector3.setOnLoading(new UserResultHandler(fragment, 5));
                collector3.setOnError(failure -> {
                    fragment.showFailure((Failure) failure);
                    return result;
                });
                collector3.observe(fragment, new UserResultHandler(fragment, 6));
                return result;
            }
        }
    }

    public UserResultHandler(UserFragment $fragment, int $switch) {
        // Arity 1 matches Function1, whose invoke takes one argument.
        super(1);
        this.$switch = $switch;
        this.$fragment = $fragment;
    }
}
