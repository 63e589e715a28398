/*
 * Callbacks that check a domain typed into DomainModifyFragment, each carrying that domain. Kind 1
 * runs first on the check's ModelBinder. It attaches DomainModifyLambda kinds 0 and 1 for errors
 * and loading, and a new kind 0 instance of this class for the result. Kind 0 then receives the
 * UpgradeInfo, stores the domain and confirms with a dialog.
 */
package M3;

import androidx.fragment.app.FragmentActivity;

import app.channel.DomainRepository;
import app.channel.DomainUpdater;
import app.ui.AppUiUtils;

import com.evlara.tv.app.model.base.ModelBinder;
import com.evlara.tv.app.ui.DomainModifyFragment;
import com.evlara.tv.repository.entity.UpgradeInfo;

import dialog.AlertDialogBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DomainUpgradeLambda extends Lambda implements Function1 {
    public final int kind;
    public final DomainModifyFragment fragment;
    /**
     * The domain that kind 0 saves on success; kind 1 copies it into the kind 0 instance it
     * creates.
     */
    public final String domain;

    public DomainUpgradeLambda(DomainModifyFragment domainModifyFragment, String str, int kind) {
        super(1);
        this.kind = kind;
        this.fragment = domainModifyFragment;
        this.domain = str;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        String str = this.domain;
        DomainModifyFragment domainModifyFragment = this.fragment;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter((UpgradeInfo) obj, "it");
                DomainRepository domainRepository = domainModifyFragment.getDomainRepository();
                domainRepository.getClass();
                // In this class the domain is saved only on a successful check; the error handler
                // attached by kind 1 never stores it.
                domainRepository.withLock(new DomainUpdater(str, domainRepository));
                FragmentActivity activity = AppUiUtils.findHostActivity(domainModifyFragment);
                // Without a host activity the domain is still saved but no dialog appears. The
                // dialog's button closes the fragment through DomainModifyLambda kind 2, unlike
                // the empty-input path, which presses back.
                if (activity != null) {
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity);
                    alertDialogBuilder.setContent(2131886368, null);
                    alertDialogBuilder.setPositiveButton(2131886108, new DomainModifyLambda(domainModifyFragment, 2));
                    alertDialogBuilder.show();
                }
                return unit;
            default:
                ModelBinder resourceCollector = (ModelBinder) obj;
                Intrinsics.checkNotNullParameter(resourceCollector, "$this$checkVersion");
                resourceCollector.setOnError(new DomainModifyLambda(domainModifyFragment, 0));
                resourceCollector.setOnLoading(new DomainModifyLambda(domainModifyFragment, 1));
                resourceCollector.observe(domainModifyFragment, new DomainUpgradeLambda(domainModifyFragment, str, 0));
                return unit;
        }
    }
}
