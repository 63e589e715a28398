package account.handlers;

import collector.ResourceCollector;
import collector.ResourceHandlers;
import events.BusEvent;
import functions.FunctionReferenceAdapter;
import app.ui.AppUiUtils;
import app.logging.DispatchLambda;
import app.logging.UserSessionManager;
import app.logging.UserSessionTask;

import com.evlara.tv.app.ui.account.UserFragment;
import com.evlara.tv.repository.entity.UserInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.app.Dialog;

/**
 * Callbacks for the user screen, chosen by $switch: 0 bus event, 1 loaded user info, 2 load
 * wiring, 3 logout wiring, 4 logout confirm, 5 upload progress, 6 upload success, any other value
 * upload wiring.
 */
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
                // Bus events and direct loads (case 1) both go through bindUserInfo.
                UserFragment.bindUserInfo(fragment, event.payload);
                return result;
            }
            case 1: {
                final var info = (UserInfo)p1;
                Intrinsics.checkNotNullParameter((Object)info, "it");
                UserFragment.bindUserInfo(fragment, info);
                return result;
            }
            case 2: {
                final var collector = (ResourceCollector)p1;
                Intrinsics.checkNotNullParameter((Object)collector, "$this$load");
                collector.onFailure = new FunctionReferenceAdapter(1, fragment, UserFragment.class, "consumeError", "consumeError(Lcom/evlara/tv/repository/resource/Resource$Failure;)V", 0, 5);
                collector.observe(fragment, new UserResultHandler(fragment, 1));
                return result;
            }
            case 3: {
                final var collector2 = (ResourceCollector)p1;
                Intrinsics.checkNotNullParameter((Object)collector2, "$this$logout");
                // Logout sets no loading or failure callback; only the default handler observes
                // it.
                collector2.observe(fragment, ResourceHandlers.DEFAULT_HANDLER);
                return result;
            }
            case 4: {
                // This is the positive button of the logout dialog built in UserClickListener. The
                // dialog is not used beyond the null check.
                final var dialog = (Dialog)p1;
                Intrinsics.checkNotNullParameter((Object)dialog, "it");
                final var properties = UserFragment.bindingProperties;
                final var manager = (UserSessionManager)fragment.lazyProvider$delegate.getValue();
                // Switch 3 is the logout wiring in this class.
                final var handler = new UserResultHandler(fragment, 3);
                final var task = new UserSessionTask(manager, null);
                new ResourceCollector(handler, new DispatchLambda(manager, 7, task));
                return result;
            }
            case 5: {
                final var loading = ((Boolean)p1).booleanValue();
                final var properties2 = UserFragment.bindingProperties;
                final var progressUploadLogger = fragment.getBinding().progressUploadLogger;
                Intrinsics.checkNotNullExpressionValue((Object)progressUploadLogger, "progressUploadLogger");
                // 0 is View.VISIBLE and 8 is View.GONE.
                progressUploadLogger.setVisibility(loading ? 0 : 8);
                return result;
            }
            case 6: {
                Intrinsics.checkNotNullParameter((Object)p1, "it");
                AppUiUtils.showDialogWithResId(fragment, 2131886238);
                return result;
            }
            default: {
                final var collector3 = (ResourceCollector)p1;
                Intrinsics.checkNotNullParameter((Object)collector3, "$this$upload");
                // onLoading drives the progress bar in case 5. A successful upload shows the
                // dialog in case 6.
                collector3.onLoading = new UserResultHandler(fragment, 5);
                collector3.onFailure = new FunctionReferenceAdapter(1, fragment, UserFragment.class, "consumeError", "consumeError(Lcom/evlara/tv/repository/resource/Resource$Failure;)V", 0, 6);
                collector3.observe(fragment, new UserResultHandler(fragment, 6));
                return result;
            }
        }
    }

    public UserResultHandler(UserFragment $fragment, int $switch) {
        super(1);
        this.$switch = $switch;
        this.$fragment = $fragment;
    }
}
