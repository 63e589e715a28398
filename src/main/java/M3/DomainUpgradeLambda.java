package M3;

import A4.Intrinsics;
import A4.Lambda;

import D3.AppUiUtils;

import F4.KProperty;

import I3.ResourceCollector;

import S3.AlertDialogBuilder;

import Y3.DomainRepository;
import Y3.DomainUpdater;

import com.evlara.tv.app.ui.DomainModifyFragment;
import com.evlara.tv.repository.entity.UpgradeInfo;

import h.h_2;

import l4.Unit;
import l4.e_2;

import z4.Function1;

/**
 * These are callbacks for checking a typed domain. Kind 0 runs on success, and any other kind
 * configures the collector.
 */
public final class DomainUpgradeLambda extends Lambda implements Function1 {
    public final int kind;
    public final DomainModifyFragment fragment;
    public final String domain;

    public DomainUpgradeLambda(DomainModifyFragment domainModifyFragment, String str, int kind) {
        super(1);
        this.kind = kind;
        this.fragment = domainModifyFragment;
        this.domain = str;
    }

    @Override // z4.Function1
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        String str = this.domain;
        DomainModifyFragment domainModifyFragment = this.fragment;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter((UpgradeInfo) obj, "it");
                KProperty[] properties = DomainModifyFragment.$$delegatedProperties;
                // The domain is stored only after the check succeeds, and before the confirmation
                // dialog appears.
                DomainRepository domainRepository = (DomainRepository) ((e_2) domainModifyFragment.domainRepository$delegate).getValue();
                domainRepository.getClass();
                domainRepository.withLock(new DomainUpdater(str, domainRepository));
                h_2 activity = AppUiUtils.findHostActivity(domainModifyFragment);
                // Without a host activity the domain is still stored, but no dialog is shown.
                if (activity != null) {
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity);
                    AlertDialogBuilder.setMessage$default(alertDialogBuilder, 2131886368, null, 2);
                    alertDialogBuilder.setPositiveButton(2131886108, new DomainModifyLambda(domainModifyFragment, 2));
                    alertDialogBuilder.show();
                }
                return unit;
            default:
                // Sets the failure, loading and success handlers. The success handler is a kind-0
                // instance that carries the same domain.
                ResourceCollector resourceCollector = (ResourceCollector) obj;
                Intrinsics.checkNotNullParameter(resourceCollector, "$this$checkVersion");
                resourceCollector.onFailure = new DomainModifyLambda(domainModifyFragment, 0);
                resourceCollector.onLoading = new DomainModifyLambda(domainModifyFragment, 1);
                resourceCollector.onSuccess(domainModifyFragment, new DomainUpgradeLambda(domainModifyFragment, str, 0));
                return unit;
        }
    }
}
