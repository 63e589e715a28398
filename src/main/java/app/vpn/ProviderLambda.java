/*
 * A zero-argument provider that holds one captured value and, depending on variant, computes
 * something from it when run. It may wait on a process, find or create a Koin scope for a fragment
 * and link it to its activity's scope, or await a listener's executor shutdown. Other variants
 * build a SQLite open helper, resolve AppContext from Koin, claim a DataStore file, check a
 * Preferences file extension, build a billing client, wrap collections, set a flag, or return the
 * captured value itself. The second constructor always selects variant 12. Every throwable from a
 * branch is rethrown unchanged.
 */
package app.vpn;

import android.app.Application;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.evlara.tv.app.base.BaseDialogFragment;
import com.evlara.tv.app.base.BaseFragment;
import com.evlara.tv.ui.subscription.dialog.CancelSubscriptionDialogFragment;

import j$.util.concurrent.ConcurrentHashMap;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.koin.androidx.scope.ScopeFragment;

import activity.ParentActivity;
import appcontext.AppContext;
import billing.PendingPurchasesParams;
import billingclient.BillingClientBase;
import billingclient.BillingClientBuilder;
import billingclient.BillingClientImpl;
import callbacks.ScopeCallback;
import callbacks.ScopeSourceObserver;
import collections.CollectionsKt;
import collections.EmptyCollections;
import core.Unit;
import datastore.DataStoreHolder;
import datastore.DataStoreReader;
import definitions.Definition;
import di.Koin;
import errors.DuplicateScopeException;
import flow.StoreFlow;
import functions.Function0;
import inject.KoinExt;
import levels.Level;
import logger.KoinLogger;
import observer.HttpUrlValidator;
import provider.ValueProvider;
import purchases.PurchasesListener;
import qualifier.TypeQualifier;
import app.di.ScopeRegistry;
import runtime.ArrayUtils;
import runtime.BooleanRef;
import runtime.Intrinsics;
import runtime.Lambda;
import runtime.ObjectRef;
import runtime.Reflection;
import scopes.Scope;
import sqlite.CallbackHolder;
import sqlite.DbConfig;
import sqlite.OpenHelper;
import app.billing.SubscriptionViewModel;
import util.regex.StringUtils;

public final class ProviderLambda extends Lambda implements Function0 {
    /**
     * Any variant without a case, negatives and values above 18 included, falls to the default
     * branch, which reads a ValueProvider.
     */
    public final int variant;
    public final Object captured;

    public ProviderLambda(int i, Object obj) {
        super(0);
        this.variant = i;
        this.captured = obj;
    }

    public ProviderLambda(Function0 function) {
        super(0);
        this.variant = 12;
        // The function is stored cast to Lambda, so a Function0 that is not a Lambda fails here
        // with ClassCastException.
        this.captured = (Lambda) function;
    }

    @Override
    public final Object run() {
        Object any;
        Object listOf;
        Object client;
        try {
            switch (this.variant) {
                case 0:
                    // Blocks the calling thread until the process held in the ObjectRef exits,
                    // then returns its exit code boxed as an Integer.
                    any = ((Process) ((ObjectRef) this.captured).element).waitFor();
                    break;
                case 1:
                    ScopeFragment scopeFragment = (ScopeFragment) this.captured;
                    Koin koin2 = KoinExt.getKoin(scopeFragment);
                    String scopeId = androidx.leanback.widget.b0_2.s(scopeFragment);
                    Intrinsics.checkNotNullParameter(scopeId, "scopeId");
                    ScopeRegistry scopeRegistry = (ScopeRegistry) koin2.registry;
                    scopeRegistry.getClass();
                    // The fragment's scope is looked up by id first, and a new one is built only
                    // on a miss, so later runs for the same fragment return the stored Scope.
                    Scope scope2 = (Scope) scopeRegistry.scopesById.get(scopeId);
                    if (scope2 == null) {
                        Koin koin3 = KoinExt.getKoin(scopeFragment);
                        String scopeId2 = androidx.leanback.widget.b0_2.s(scopeFragment);
                        Class<?> cls = scopeFragment.getClass();
                        TypeQualifier typeQualifier = new TypeQualifier(Reflection.factory.getOrCreateKotlinClass(cls));
                        Intrinsics.checkNotNullParameter(scopeId2, "scopeId");
                        ScopeRegistry scopeRegistry2 = (ScopeRegistry) koin3.registry;
                        scopeRegistry2.getClass();
                        Koin koin4 = scopeRegistry2.koin;
                        ((KoinLogger) koin4.logger).debug("|- (+) Scope - id:'" + scopeId2 + "' q:" + typeQualifier);
                        HashSet<TypeQualifier> hashSet = scopeRegistry2.registeredQualifiers;
                        // The qualifier comes from the fragment's runtime class, so all fragments
                        // of one class share a qualifier while each has its own scope id; a
                        // qualifier not seen before is added to the set.
                        boolean contains = hashSet.contains(typeQualifier);
                        KoinLogger logger = (KoinLogger) koin4.logger;
                        if (!contains) {
                            String str = "| Scope '" + typeQualifier + "' not defined. Creating it ...";
                            logger.getClass();
                            Intrinsics.checkNotNullParameter(str, "msg");
                            logger.debug(str);
                            hashSet.add(typeQualifier);
                        }
                        ConcurrentHashMap concurrentHashMap2 = scopeRegistry2.scopesById;
                        // If a scope is already stored under this id, DuplicateScopeException is
                        // thrown rather than replacing it.
                        if (concurrentHashMap2.containsKey(scopeId2)) {
                            String str2 = "Scope with id '" + scopeId2 + "' is already created";
                            Intrinsics.checkNotNullParameter(str2, "s");
                            throw new DuplicateScopeException(str2);
                        }
                        scope2 = new Scope(typeQualifier, scopeId2, false, koin4);
                        logger.debug("|- Scope source set id:'" + scopeId2 + "' -> " + scopeFragment);
                        scope2.source = scopeFragment;
                        // A new scope is linked to the registry's root scope and given its source
                        // before it is put in the map.
                        CollectionsKt.addAll(scope2.links, new Scope[]{scopeRegistry2.rootScope});
                        concurrentHashMap2.put(scopeId2, scope2);
                        ScopeCallback scopeCallback = new ScopeCallback();
                        scope2.callbacks.add(scopeCallback);
                        scopeFragment.f0.a(new ScopeSourceObserver(scope2));
                    }
                    ParentActivity parentActivity = scopeFragment.requireActivity();
                    Koin koin5 = KoinExt.getKoin(parentActivity);
                    String scopeId3 = androidx.leanback.widget.b0_2.s(parentActivity);
                    Intrinsics.checkNotNullParameter(scopeId3, "scopeId");
                    ScopeRegistry scopeRegistry3 = (ScopeRegistry) koin5.registry;
                    scopeRegistry3.getClass();
                    Scope scope4 = (Scope) scopeRegistry3.scopesById.get(scopeId3);
                    // When the activity has a scope, the fragment scope also links to it; a root
                    // scope throws instead, and a missing activity scope only produces a debug log
                    // line.
                    if (scope4 != null) {
                        Scope[] scopeArr = {scope4};
                        if (scope2.isRoot) {
                            throw new IllegalStateException("Can't add scope link to a root scope");
                        }
                        CollectionsKt.addAll(scope2.links, scopeArr);
                    } else {
                        ((KoinLogger) scope2.koin.logger).debug("Fragment '" + scopeFragment + "' can't be linked to parent activity scope");
                    }
                    any = scope2;
                    break;
                case 2:
                    ProtectListener protectListener = (ProtectListener) this.captured;
                    protectListener.closedLatch.await();
                    // Waits first for the closed latch and then for the executor with an
                    // effectively unbounded timeout; the Boolean is true once the executor has
                    // terminated.
                    any = Boolean.valueOf(protectListener.executor.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS));
                    break;
                case 3:
                    any = (Definition) this.captured;
                    break;
                case 4:
                    DbConfig dbConfig = (DbConfig) this.captured;
                    if (Build.VERSION.SDK_INT >= 23) {
                        String str3 = dbConfig.name;
                    }
                    CallbackHolder callbackHolder2 = new CallbackHolder();
                    // The open helper gets a holder with no callback, plus the config's context,
                    // name and error handler.
                    callbackHolder2.callback = null;
                    SQLiteOpenHelper openHelper3 = new OpenHelper(dbConfig.context, dbConfig.name, callbackHolder2, dbConfig.errorHandler);
                    // Write-ahead logging follows the config flag, and the helper itself is the
                    // result.
                    openHelper3.setWriteAheadLoggingEnabled(dbConfig.writeAheadLogging);
                    any = openHelper3;
                    break;
                case 5:
                    // Variants 5 and 6 both resolve AppContext from Koin with no qualifier, one
                    // for a dialog fragment and one for a plain fragment.
                    any = HttpUrlValidator.getKoin((BaseDialogFragment) this.captured).get(Reflection.factory.getOrCreateKotlinClass(AppContext.class), null);
                    break;
                case 6:
                    any = HttpUrlValidator.getKoin((BaseFragment) this.captured).get(Reflection.factory.getOrCreateKotlinClass(AppContext.class), null);
                    break;
                case 7:
                    any = this.captured;
                    break;
                case 8:
                    DataStoreHolder dataStoreHolder = (DataStoreHolder) this.captured;
                    // The file comes from the holder's provider, and its absolute path is the key
                    // in the process-wide active set.
                    File file2 = (File) dataStoreHolder.fileProvider.run();
                    String absolutePath = file2.getAbsolutePath();
                    // Under the shared lock a path is added only if absent, so a second claim on
                    // the same path throws IllegalStateException; this branch never removes a
                    // path.
                    synchronized (DataStoreHolder.lock) {
                        Set<String> set = DataStoreHolder.activeFiles;
                        if (set.contains(absolutePath)) {
                            throw new IllegalStateException(("There are multiple DataStores active for the same file: " + file2 + ". You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled).").toString());
                        }
                        set.add(absolutePath);
                    }
                    any = file2;
                    break;
                case 9:
                    File file3 = (File) ((FactoryProvider) this.captured).invoke();
                    String name = file3.getName();
                    Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                    // The extension is the text after the last dot, or empty if there is none:
                    // "settings.preferences_pb" passes, while "settings.pb" or "settings" throws.
                    String strSubstringAfterLast = StringUtils.substringAfterLast(name, '.', "");
                    if (!strSubstringAfterLast.equals("preferences_pb")) {
                        String str5 = "File extension for file: " + file3 + " does not match required extension for Preferences file: preferences_pb";
                        throw new IllegalStateException(str5.toString());
                    }
                    any = file3;
                    break;
                case 10:
                    any = androidx.lifecycle.U_2.g((androidx.lifecycle.b0_2) this.captured);
                    break;
                case 11:
                    any = (List) this.captured;
                    break;
                case 12:
                    try {
                        listOf = (List) ((Function0) ((Lambda) this.captured)).run();
                    } catch (Exception e) {
                        // run() may throw SSLPeerUnverifiedException without declaring it
                        if (!(e instanceof SSLPeerUnverifiedException)) {
                            throw e;
                        }
                        // Only a peer verification failure becomes the empty list; every other
                        // exception has already been rethrown above.
                        listOf = EmptyCollections.INSTANCE;
                    }
                    any = listOf;
                    break;
                case 13:
                    any = ((CancelSubscriptionDialogFragment) this.captured).requireActivity();
                    break;
                case 14:
                    PendingPurchasesParams pendingPurchasesParams = new PendingPurchasesParams(4);
                    Application application = ((SubscriptionViewModel) this.captured).application;
                    BillingClientBuilder billingClientBuilder = new BillingClientBuilder(application);
                    // Params, one-time products and a PurchasesListener bound to this view model
                    // are set on the builder before the checks below.
                    billingClientBuilder.params = pendingPurchasesParams;
                    billingClientBuilder.oneTimeProductsEnabled = true;
                    SubscriptionViewModel subscriptionViewModel = (SubscriptionViewModel) this.captured;
                    PurchasesListener purchasesListener = new PurchasesListener(9, subscriptionViewModel);
                    billingClientBuilder.listener = purchasesListener;
                    // The three checks reject a missing application, listener or params with
                    // IllegalArgumentException before any client is built.
                    if (application == null) {
                        throw new IllegalArgumentException("Please provide a valid Context.");
                    }
                    if (billingClientBuilder.listener == null) {
                        throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
                    }
                    if (billingClientBuilder.params == null) {
                        throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
                    }
                    billingClientBuilder.params.getClass();
                    // A set listener selects the constructors that take it, and
                    // supportsSubscriptions picks BillingClientImpl over BillingClientBase; the
                    // constructors without a listener apply only when the listener is null.
                    client = billingClientBuilder.listener != null ? billingClientBuilder.supportsSubscriptions() ? new BillingClientImpl(billingClientBuilder.params, application, billingClientBuilder.listener, billingClientBuilder) : new BillingClientBase(billingClientBuilder.params, application, billingClientBuilder.listener, billingClientBuilder) : billingClientBuilder.supportsSubscriptions() ? new BillingClientImpl(billingClientBuilder.params, application, billingClientBuilder) : new BillingClientBase(billingClientBuilder.params, application, billingClientBuilder);
                    any = client;
                    break;
                case 15:
                    // Returns the captured array wrapped as a List.
                    any = ArrayUtils.asList((Object[]) this.captured);
                    break;
                case 16:
                    // Each run returns a new iterator over the captured iterable.
                    any = ((Iterable) this.captured).iterator();
                    break;
                case 17:
                    DataStoreReader dataStoreReader = (DataStoreReader) this.captured;
                    any = new StoreFlow(dataStoreReader);
                    break;
                case 18:
                    ((BooleanRef) this.captured).element = true;
                    any = Unit.INSTANCE;
                    break;
                default:
                    any = ((ValueProvider) this.captured).get();
                    break;
            }
            return any;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
