/*
 * Packs many unrelated zero-argument callbacks into one class: caseId picks a branch in invoke,
 * and owner and arg are cast to whatever that branch needs. The branches scan a process's output
 * for a ready marker, choose a network, apply settings, and resolve view models for several
 * fragments through a store and scope. Others rewrite stored domain lists, pick a current domain,
 * build a preferences file location, start a transition and launch a package purchase. The
 * constructor arguments must match the types the chosen case casts to, or invoke throws
 * ClassCastException.
 */
package app.vpn;

import android.content.Context;
import android.net.Network;
import android.util.Log;
import android.view.ViewGroup;

import com.evlara.tv.app.ui.DomainModifyFragment;
import com.evlara.tv.app.ui.PurchaseFragment;
import com.evlara.tv.app.ui.account.LoginFragment;
import com.evlara.tv.app.ui.account.UserFragment;
import com.evlara.tv.app.ui.apps.AppFragment;
import com.evlara.tv.app.ui.channel.ChannelsFragment;
import com.evlara.tv.app.ui.main.MainFragment;
import com.evlara.tv.repository.entity.PackageInfo;
import com.evlara.tv.ui.subscription.activity.SubscriptionFragment;
import com.evlara.tv.ui.subscription.dialog.CancelSubscriptionDialogFragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public final class FactoryProvider extends jvm.Lambda implements functions.Function0 {
    /**
     * Selects the branch run by invoke; values 0 to 21 have their own cases and any other value
     * runs the purchase branch in default.
     */
    public final int caseId;
    /**
     * owner and arg are untyped and cast per case, so a wrong combination shows up only as a
     * ClassCastException when invoke runs.
     */
    public final Object owner;
    public final Object arg;

    public FactoryProvider(Object owner, int caseId, Object arg) {
        super(0);
        this.caseId = caseId;
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public final Object invoke() {
        switch (this.caseId) {
            case 0: {
                lang.Unit unit = lang.Unit.INSTANCE;
                GuardedProcess guardedProcess = (GuardedProcess) this.owner;
                InputStream inputStream = (InputStream) this.arg;
                BufferedReader reader;
                try {
                    // Output is decoded as UTF-8 through an 8192-char buffer; if building the
                    // reader throws, the error is wrapped as a failure result and the branch
                    // returns Unit without reading anything.
                    reader = new BufferedReader(new InputStreamReader(inputStream, util.regex.Charsets.UTF_8), 8192);
                } catch (Throwable error) {
                    runtime.Results.createFailure(error);
                    return unit;
                }
                // Signals readiness each time the process prints its ready marker; failures are swallowed.
                try {
                    // Lines are read until the stream ends, so this branch blocks for as long as
                    // the process keeps its output open.
                    Iterator it = new util.sequences.OnceSequence(new util.sequences.LinesSequence(4, reader)).iterator();
                    while (it.hasNext()) {
                        // Only an exact whole-line match counts; a line with extra spaces or text
                        // around the marker does not complete finished.
                        if (jvm.Intrinsics.areEqual((String) it.next(), guardedProcess.readyMarker)) {
                            guardedProcess.finished.complete(unit);
                        }
                    }
                } catch (Throwable error) {
                    // On a read error the reader and the error go to c_2.f; a throwable from that
                    // call replaces the read error, and either one is wrapped as a failure result
                    // rather than rethrown.
                    Throwable failure = error;
                    try {
                        com.bumptech.glide.c_2.f(reader, error);
                    } catch (Throwable closeError) {
                        failure = closeError;
                    }
                    runtime.Results.createFailure(failure);
                    return unit;
                }
                // At normal end of stream the reader is closed here; a close error is wrapped the
                // same way, so every path of this branch returns Unit.
                try {
                    reader.close();
                } catch (Throwable error) {
                    runtime.Results.createFailure(error);
                }
                return unit;
            }
            case 1: {
                // Prefers the network held in the AtomicReference; while that is still null, it
                // falls back to the network in the monitor's current state value.
                Network network = (Network) ((AtomicReference) this.owner).get();
                return network == null ? ((NetworkState) ((flow.MutableStateFlow) ((NetworkMonitor) this.arg).stateFlow.source).getValue()).network : network;
            }
            // Hands arg to the consumer as the settings to apply and returns Unit.
            case 2: {
                ((splash.animation.SettingsConsumer) this.owner).apply((prefs.AppSettings) this.arg);
                return lang.Unit.INSTANCE;
            }
            case 3: {
                // Resolves the view model class from the view model store of the fragment held by
                // the provider in arg, using the host fragment's default extras and scope. Cases 4
                // to 14, 18 and 19 repeat this pattern with other classes and fragments.
                androidx.lifecycle.a0_2 viewModelStore = ((M3.DomainModifyProviderLambda) this.arg).fragment.getViewModelStore();
                fragment.Fragment hostFragment = (DomainModifyFragment) this.owner;
                return android.support.v4.media.session.b_2.m(jvm.Reflection.factory.getOrCreateKotlinClass(app.logging.ScanState.class), viewModelStore, hostFragment.getDefaultExtras(), koin.android.HttpUrlValidator.getScope(hostFragment));
            }
            case 4: {
                androidx.lifecycle.a0_2 viewModelStore = ((M3.PurchaseProviderLambda) this.arg).fragment.getViewModelStore();
                fragment.Fragment hostFragment = (PurchaseFragment) this.owner;
                return android.support.v4.media.session.b_2.m(jvm.Reflection.factory.getOrCreateKotlinClass(app.logging.EventLogger.class), viewModelStore, hostFragment.getDefaultExtras(), koin.android.HttpUrlValidator.getScope(hostFragment));
            }
            case 5: {
                androidx.lifecycle.a0_2 viewModelStore = ((M3.PurchaseProviderLambda) this.arg).fragment.getViewModelStore();
                fragment.Fragment hostFragment = (PurchaseFragment) this.owner;
                return android.support.v4.media.session.b_2.m(jvm.Reflection.factory.getOrCreateKotlinClass(app.logging.UserSessionManager.class), viewModelStore, hostFragment.getDefaultExtras(), koin.android.HttpUrlValidator.getScope(hostFragment));
            }
            case 6: {
                androidx.lifecycle.a0_2 viewModelStore = ((account.handlers.LoginFragmentProvider) this.arg).fragment.getViewModelStore();
                fragment.Fragment hostFragment = (LoginFragment) this.owner;
                return android.support.v4.media.session.b_2.m(jvm.Reflection.factory.getOrCreateKotlinClass(app.logging.ErrorState.class), viewModelStore, hostFragment.getDefaultExtras(), koin.android.HttpUrlValidator.getScope(hostFragment));
            }
            case 7: {
                androidx.lifecycle.a0_2 viewModelStore = ((account.handlers.LoginFragmentProvider) this.arg).fragment.getViewModelStore();
                fragment.Fragment hostFragment = (LoginFragment) this.owner;
                return android.support.v4.media.session.b_2.m(jvm.Reflection.factory.getOrCreateKotlinClass(app.logging.LoginQrViewModel.class), viewModelStore, hostFragment.getDefaultExtras(), koin.android.HttpUrlValidator.getScope(hostFragment));
            }
            case 8: {
                androidx.lifecycle.a0_2 viewModelStore = ((account.handlers.UserFragmentProvider) this.arg).fragment.getViewModelStore();
                fragment.Fragment hostFragment = (UserFragment) this.owner;
                return android.support.v4.media.session.b_2.m(jvm.Reflection.factory.getOrCreateKotlinClass(app.logging.UserSessionManager.class), viewModelStore, hostFragment.getDefaultExtras(), koin.android.HttpUrlValidator.getScope(hostFragment));
            }
            case 9: {
                androidx.lifecycle.a0_2 viewModelStore = ((account.handlers.UserFragmentProvider) this.arg).fragment.getViewModelStore();
                fragment.Fragment hostFragment = (UserFragment) this.owner;
                return android.support.v4.media.session.b_2.m(jvm.Reflection.factory.getOrCreateKotlinClass(viewmodels.UserViewModel.class), viewModelStore, hostFragment.getDefaultExtras(), koin.android.HttpUrlValidator.getScope(hostFragment));
            }
            case 10: {
                androidx.lifecycle.a0_2 viewModelStore = ((app.ui.apps.FragmentLazyValue) this.arg).fragment.getViewModelStore();
                fragment.Fragment hostFragment = (AppFragment) this.owner;
                return android.support.v4.media.session.b_2.m(jvm.Reflection.factory.getOrCreateKotlinClass(app.logging.ReceiverRegistry.class), viewModelStore, hostFragment.getDefaultExtras(), koin.android.HttpUrlValidator.getScope(hostFragment));
            }
            case 11: {
                androidx.lifecycle.a0_2 viewModelStore = ((app.channels.ChannelsFragmentFactory) this.arg).fragment.getViewModelStore();
                fragment.Fragment hostFragment = (ChannelsFragment) this.owner;
                return android.support.v4.media.session.b_2.m(jvm.Reflection.factory.getOrCreateKotlinClass(app.logging.ChannelSyncer.class), viewModelStore, hostFragment.getDefaultExtras(), koin.android.HttpUrlValidator.getScope(hostFragment));
            }
            case 12: {
                androidx.lifecycle.a0_2 viewModelStore = ((app.channels.ChannelsFragmentFactory) this.arg).fragment.getViewModelStore();
                fragment.Fragment hostFragment = (ChannelsFragment) this.owner;
                return android.support.v4.media.session.b_2.m(jvm.Reflection.factory.getOrCreateKotlinClass(screens.ChannelListViewModel.class), viewModelStore, hostFragment.getDefaultExtras(), koin.android.HttpUrlValidator.getScope(hostFragment));
            }
            case 13: {
                androidx.lifecycle.a0_2 viewModelStore = ((splash.animation.MainFragmentProvider) this.arg).fragment.getViewModelStore();
                fragment.Fragment hostFragment = (MainFragment) this.owner;
                return android.support.v4.media.session.b_2.m(jvm.Reflection.factory.getOrCreateKotlinClass(app.logging.UserSessionManager.class), viewModelStore, hostFragment.getDefaultExtras(), koin.android.HttpUrlValidator.getScope(hostFragment));
            }
            case 14: {
                androidx.lifecycle.a0_2 viewModelStore = ((splash.animation.MainFragmentProvider) this.arg).fragment.getViewModelStore();
                fragment.Fragment hostFragment = (MainFragment) this.owner;
                return android.support.v4.media.session.b_2.m(jvm.Reflection.factory.getOrCreateKotlinClass(screens.MainViewModel.class), viewModelStore, hostFragment.getDefaultExtras(), koin.android.HttpUrlValidator.getScope(hostFragment));
            }
            case 15: {
                app.channel.DomainLoadResult domainLoadResult = (app.channel.DomainLoadResult) this.owner;
                String source = domainLoadResult.source;
                app.channel.DomainRepository domainRepository = (app.channel.DomainRepository) this.arg;
                // A source that is null or already queued in pendingAdds is dropped, so it is not
                // added to the stored list now.
                if (source == null || domainRepository.pendingAdds.contains(source)) {
                    source = null;
                }
                // The stored domains become the group items plus the kept source, with duplicates
                // removed. Items [a, b] with source c give [a, b, c]; with source a they give [a,
                // b].
                prefs.PreferenceStore preferences = domainRepository.preferences;
                ((prefs.AppSettings) preferences).setDomains(collections.ListUtils.distinct(collections.ListUtils.plusAll((Collection) domainLoadResult.groups.items, (Iterable) collections.NullableLists.listOfNotNull(source))));
                // activeDomains is cleared and refilled from the list read back from preferences,
                // so it matches what was stored before refreshDomains runs.
                domainRepository.activeDomains.clear();
                prefs.PreferenceStore preferences2 = domainRepository.preferences;
                domainRepository.activeDomains.addAll(((prefs.AppSettings) preferences2).getDomains());
                app.channel.DomainRepository.refreshDomains(domainRepository, ((prefs.AppSettings) preferences2).getDomains());
                return lang.Unit.INSTANCE;
            }
            case 16: {
                app.channel.DomainRepository domainRepository = (app.channel.DomainRepository) this.owner;
                prefs.PreferenceStore preferences = domainRepository.preferences;
                String currentDomain = ((prefs.AppSettings) preferences).getCurrentDomain();
                // An empty current domain, or one in the excluded set passed as arg, triggers
                // reselection; otherwise the stored value is returned unchanged.
                if (currentDomain.length() <= 0 || ((Set) this.arg).contains(currentDomain)) {
                    // Falls back to the first known domain that is not excluded.
                    Iterator it = collections.ListUtils.plusAll(domainRepository.domainOrder, domainRepository.unusedDomains).iterator();
                    Object candidate;
                    while (true) {
                        if (!it.hasNext()) {
                            candidate = null;
                            break;
                        }
                        candidate = it.next();
                        if (!((Set) this.arg).contains((String) candidate)) {
                            break;
                        }
                    }
                    // If every candidate is excluded or both lists are empty, the preference is
                    // set to an empty string, but this branch returns null.
                    currentDomain = (String) candidate;
                    String storedDomain = currentDomain;
                    if (currentDomain == null) {
                        storedDomain = "";
                    }
                    ((prefs.AppSettings) preferences).putString("currentDomain", storedDomain);
                }
                return currentDomain;
            }
            case 17: {
                Context context = (Context) this.owner;
                jvm.Intrinsics.checkNotNullExpressionValue(context, "applicationContext");
                String name = ((prefsdatastore.PreferenceDataStoreDelegate) this.arg).name;
                jvm.Intrinsics.checkNotNullParameter(name, "name");
                // The file name is joined from the store name and the .preferences_pb suffix. The
                // returned File lies under the application context's files directory, in a child
                // path joined from that name and datastore/.
                String fileName = jvm.Intrinsics.concat(".preferences_pb", name);
                jvm.Intrinsics.checkNotNullParameter(fileName, "fileName");
                return new File(context.getApplicationContext().getFilesDir(), jvm.Intrinsics.concat(fileName, "datastore/"));
            }
            case 18: {
                androidx.lifecycle.a0_2 viewModelStore = ((ui.subscription.coroutine.SubscriptionFragmentProvider) this.arg).fragment.getViewModelStore();
                fragment.Fragment hostFragment = (SubscriptionFragment) this.owner;
                return android.support.v4.media.session.b_2.m(jvm.Reflection.factory.getOrCreateKotlinClass(app.logging.UserSessionManager.class), viewModelStore, hostFragment.getDefaultExtras(), koin.android.HttpUrlValidator.getScope(hostFragment));
            }
            case 19: {
                androidx.lifecycle.a0_2 viewModelStore = ((ui.subscription.coroutine.SubscriptionFragmentProvider) this.arg).fragment.getViewModelStore();
                fragment.Fragment hostFragment = (SubscriptionFragment) this.owner;
                return android.support.v4.media.session.b_2.m(jvm.Reflection.factory.getOrCreateKotlinClass(app.billing.SubscriptionViewModel.class), viewModelStore, hostFragment.getDefaultExtras(), koin.android.HttpUrlValidator.getScope(hostFragment));
            }
            case 20: {
                // Unlike the other view-model cases, the store comes from the activity of the
                // dialog fragment in arg, so the view model lives in the activity's store rather
                // than the dialog's.
                androidx.lifecycle.a0_2 viewModelStore = ((CancelSubscriptionDialogFragment) ((FragmentRef) this.arg).input).requireActivity().getViewModelStore();
                fragment.Fragment hostFragment = (CancelSubscriptionDialogFragment) this.owner;
                return android.support.v4.media.session.b_2.m(jvm.Reflection.factory.getOrCreateKotlinClass(app.billing.SubscriptionViewModel.class), viewModelStore, hostFragment.getDefaultExtras(), koin.android.HttpUrlValidator.getScope(hostFragment));
            }
            case 21: {
                // Level 2 is Log.VERBOSE, so this message appears only when verbose fragment
                // manager logging is on.
                if (fragment.FragmentManager.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "Animating to start");
                }
                fragment.TransitionEffect transitionEffect = (fragment.TransitionEffect) this.owner;
                fragment.TransitionHelper transitionImpl = transitionEffect.transitionImpl;
                Object controller = transitionEffect.controller;
                // A null controller throws here, so this branch must run only after the effect's
                // controller is set. The runnable it passes on is built from the effect and the
                // container view.
                jvm.Intrinsics.checkNotNull(controller);
                transitionImpl.animateToStart(controller, new tasks.DeferredRunnable(transitionEffect, 11, (ViewGroup) this.arg));
                return lang.Unit.INSTANCE;
            }
            default: {
                app.billing.SubscriptionViewModel subscriptionViewModel = (app.billing.SubscriptionViewModel) this.owner;
                // getClass acts as a null check on the view model. The purchase coroutine is then
                // launched for the package in arg in the scope returned for the view model, and
                // invoke returns without waiting for it.
                subscriptionViewModel.getClass();
                PackageInfo packageInfo = (PackageInfo) this.arg;
                async.Builders.launch(androidx.lifecycle.U_2.h(subscriptionViewModel), null, new app.billing.PackagePurchase(subscriptionViewModel, packageInfo, null), 3);
                return lang.Unit.INSTANCE;
            }
        }
    }
}
