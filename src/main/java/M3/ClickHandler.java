/*
 * Handles clicks for three screens, chosen by kind. Kind 0 checks a domain typed into
 * DomainModifyFragment and applies it. Kind 1 asks PurchaseFragment's view model to refresh the
 * purchase QR code. Kind 2 moves focus from a leanback header to the main browse content. Kinds 0
 * and 1 share a debounce: data holds an object whose q field records the elapsed-realtime stamp of
 * the last accepted click. The first constructor serves kinds 0 and 1, and the second always
 * builds kind 2 with a row as data.
 */
package M3;

import A4.t_2;

import D3.AppUiUtils;

import E3.AppScope;

import F4.KProperty;

import H3.CheckVersionCoroutine;
import H3.EventLogger;
import H3.PurchaseQrFlow;
import H3.RequestBlock;
import H3.ScanState;

import I3.ResourceCollector;
import I3.ViewModelLaunchers;

import P5.m_2;

import S3.AlertDialogBuilder;

import Y3.DomainRepository;
import Y3.DomainUpdater;

import a4.DomainPatterns;

import android.os.SystemClock;
import android.view.View;

import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.app.HeadersSupportFragment;
import androidx.leanback.app.p_2;
import androidx.leanback.widget.O_2;
import androidx.leanback.widget.c0_2;
import androidx.lifecycle.C_2;

import com.evlara.tv.app.application.PandaApplicationImpl;
import com.evlara.tv.app.base.BaseDialogFragment;
import com.evlara.tv.app.ui.DomainModifyFragment;
import com.evlara.tv.app.ui.PurchaseFragment;

import h.h_2;

import h0.A_2;

import l4.e_2;

import w3.LoggerFactory;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value other than 0 or 1 takes the header-focus branch.
     */
    public final int kind;
    /**
     * Holds the debounce stamp object for kinds 0 and 1 and the clicked row for kind 2, while
     * owner holds the fragment that each branch casts it to.
     */
    public final Object data;
    public final Object owner;

    public ClickHandler(t_2 lastClick, BaseDialogFragment fragment, int kind) {
        this.kind = kind;
        this.data = lastClick;
        this.owner = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                long jElapsedRealtime = SystemClock.elapsedRealtime();
                t_2 lastClick = (t_2) this.data;
                // Ignores clicks within 300 ms of the previous one.
                if (jElapsedRealtime - lastClick.q >= 300) {
                    // Only accepted clicks move the stamp. With the last accepted click at 1000
                    // ms, clicks at 1250 and 1290 are dropped and a click at 1300 goes through.
                    lastClick.q = jElapsedRealtime;
                    KProperty[] properties = DomainModifyFragment.$$delegatedProperties;
                    DomainModifyFragment domainModifyFragment = (DomainModifyFragment) this.owner;
                    // A GONE progress view means no domain check is running; while it shows, a
                    // click only updates the stamp.
                    if (domainModifyFragment.getBinding().progress.getVisibility() == 8) {
                        String string = domainModifyFragment.getBinding().input.getText().toString();
                        // Empty input saves an empty domain under the repository lock, then
                        // confirms with a dialog whose button runs DomainModifyLambda kind 3 to
                        // press back on the host activity.
                        if (string.length() == 0) {
                            DomainRepository domainRepository = (DomainRepository) ((e_2) domainModifyFragment.domainRepository$delegate).getValue();
                            domainRepository.getClass();
                            domainRepository.withLock(new DomainUpdater("", domainRepository));
                            h_2 activity = AppUiUtils.findHostActivity(domainModifyFragment);
                            // Without a host activity no dialog appears, but the empty domain has
                            // still been saved.
                            if (activity != null) {
                                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity);
                                AlertDialogBuilder.setMessage$default(alertDialogBuilder, 2131886368, null, 2);
                                alertDialogBuilder.setPositiveButton(2131886108, new DomainModifyLambda(domainModifyFragment, 3));
                                alertDialogBuilder.show();
                            }
                        } else {
                            String domain = m_2.A(string, "\\s*", "");
                            // A domain that doesn't match DomainPatterns.DOMAIN shows an error
                            // dialog and starts no check.
                            if (DomainPatterns.DOMAIN.matcher(domain).find()) {
                                ScanState scanState = (ScanState) ((e_2) domainModifyFragment.viewModel$delegate).getValue();
                                AppScope scope = ((PandaApplicationImpl) domainModifyFragment.e()).scope;
                                // DomainUpgradeLambda kind 1 attaches the error, loading and
                                // success handlers; on success it saves this domain and shows a
                                // confirmation.
                                DomainUpgradeLambda callbacks = new DomainUpgradeLambda(domainModifyFragment, domain, 1);
                                scanState.getClass();
                                CheckVersionCoroutine task = new CheckVersionCoroutine(scanState, domain, null, 0);
                                new ResourceCollector(callbacks, new RequestBlock(scanState, 1, task));
                            } else {
                                AppUiUtils.showDialogWithResId(domainModifyFragment, 2131886198);
                            }
                        }
                    }
                }
                break;
            case 1:
                long jElapsedRealtime2 = SystemClock.elapsedRealtime();
                t_2 lastClick2 = (t_2) this.data;
                // Ignores clicks within 300 ms of the previous one.
                if (jElapsedRealtime2 - lastClick2.q >= 300) {
                    lastClick2.q = jElapsedRealtime2;
                    KProperty[] properties2 = PurchaseFragment.$$delegatedProperties;
                    PurchaseFragment purchaseFragment = (PurchaseFragment) this.owner;
                    // The refresh runs only while the cover over the QR image is VISIBLE, and
                    // PurchaseLambda kind 1 shows that cover after a failure.
                    if (purchaseFragment.getBinding().tvQRCover.getVisibility() == 0) {
                        LoggerFactory.getLogger("PurchaseFragment").info("点击二维码刷新");
                        purchaseFragment.getBinding().progressQR.setVisibility(0);
                        EventLogger eventLogger = (EventLogger) ((e_2) purchaseFragment.viewModel$delegate).getValue();
                        Object value = eventLogger.loading.e;
                        // A loading value equal to C_2.k is read as null, and null counts as
                        // false, so an unset value still allows a launch.
                        Boolean loading = (Boolean) (value == C_2.k ? null : value);
                        if (!(loading == null ? Boolean.FALSE : loading)) {
                            ViewModelLaunchers.launch$default(eventLogger, new PurchaseQrFlow(eventLogger, null), 1);
                        }
                    }
                }
                break;
            default:
                androidx.leanback.app.h_2 host = ((HeadersSupportFragment) ((p_2) this.owner).c).x0;
                // When x0 of the headers fragment is null, the click is ignored.
                if (host != null) {
                    O_2 row = (O_2) this.data;
                    c0_2 rowPresenter = (c0_2) row.v;
                    if (row.x != null) {
                        throw new ClassCastException();
                    }
                    BrowseSupportFragment browseFragment = host.q;
                    // Focus moves only when both Y0 and X0 are set on the browse fragment and both
                    // its main fragment and that fragment's view exist.
                    if (browseFragment.Y0 && browseFragment.X0) {
                        A_2 mainFragment = browseFragment.P0;
                        if (mainFragment != null) {
                            View mainView = mainFragment.W;
                            if (mainView != null) {
                                boolean state = browseFragment.J.I;
                                mainView.requestFocus();
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Builds the kind 2 handler for a leanback header row.
     */
    public ClickHandler(p_2 owner, O_2 data) {
        this.kind = 2;
        this.owner = owner;
        this.data = data;
    }
}
