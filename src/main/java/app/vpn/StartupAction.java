/*
 * Bundles one-argument callbacks used at startup and for cleanup: caseId picks the branch in
 * invoke, and target is cast to what that branch needs. The branches shut down a guarded process,
 * start the dependency container and register application singletons, forward or tap values, and
 * show or hide a progress dialog. Others release data store files, connection providers and
 * semaphores, format collection elements, and flag lines that hold a NUL character. The container
 * start fills a fresh module by calling case 5, then loads it together with the view-model and
 * data modules.
 */
package app.vpn;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.evlara.tv.app.application.PandaApplicationImpl;
import com.evlara.tv.app.db.PandaDatabase;
import com.evlara.tv.proxy.ConnectionProvider;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CancellationException;

public final class StartupAction extends jvm.Lambda implements functions.Function1 {
    public final int caseId;
    /**
     * target is cast per case, so a target of the wrong type fails with ClassCastException only
     * when invoke runs.
     */
    public final Object target;

    public StartupAction(int caseId, Object target) {
        super(1);
        this.caseId = caseId;
        this.target = target;
    }

    /**
     * Completion handler for a file data store: a non-null cause first moves state to a failed
     * state holding it, and then, with or without a cause, the file's absolute path is removed
     * from ACTIVE_FILES.
     */
    private final Object finishSession(Object value) {
        lang.Unit unit = lang.Unit.INSTANCE;
        Throwable cause = (Throwable) value;
        if (cause != null) {
            flow.MutableStateFlow state = ((datastore.FileDataStore) this.target).state;
            datastore.FailedState failedState = new datastore.FailedState(cause);
            state.getClass();
            state.updateState(null, failedState);
        }
        Object lock = datastore.FileDataStore.LOCK;
        datastore.FileDataStore dataStore = (datastore.FileDataStore) this.target;
        // The removal holds LOCK, so it cannot interleave with other code synchronized on that
        // lock.
        synchronized (lock) {
            datastore.FileDataStore.ACTIVE_FILES.remove(dataStore.getFile().getAbsolutePath());
        }
        return unit;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.caseId) {
            case 0: {
                // A null cause still fails exitSignal, with a CancellationException, so anything
                // awaiting it resumes with an error; a real cause is passed on as is.
                Throwable cause = (Throwable) value;
                GuardedProcess guardedProcess = (GuardedProcess) this.target;
                // closed is set under the process lock, before either signal completes.
                synchronized (guardedProcess.lock) {
                    guardedProcess.closed = true;
                }
                ((GuardedProcess) this.target).exitSignal.completeExceptionally(cause == null ? new CancellationException("Process stopped before ready") : cause);
                GuardedProcess guardedProcess2 = (GuardedProcess) this.target;
                Throwable failure = guardedProcess2.failure;
                // closeSignal fails with a failure recorded earlier on the process, or completes
                // normally when none was recorded.
                if (failure != null) {
                    guardedProcess2.closeSignal.completeExceptionally(failure);
                } else {
                    guardedProcess2.closeSignal.complete(lang.Unit.INSTANCE);
                }
                // The process scope is cancelled last, after both signals have been completed.
                async.Builders.cancel(((GuardedProcess) this.target).scope);
                return lang.Unit.INSTANCE;
            }
            case 1: {
                koin.app.KoinApplication koinApplication = (koin.app.KoinApplication) value;
                jvm.Intrinsics.checkNotNullParameter(koinApplication, "$this$startKoin");
                PandaApplicationImpl application = (PandaApplicationImpl) this.target;
                jvm.Intrinsics.checkNotNullParameter(application, "androidContext");
                // The application instance is registered first, in its own module loaded with
                // override allowed, so later definitions can resolve it as Application or as
                // Context.
                app.database.dao.AppDao appDao = koinApplication.koin;
                koin.log.Logger logger = (koin.log.Logger) appDao.logger;
                koin.level.Level info = koin.level.Level.INFO;
                boolean infoEnabled = logger.isAt(info);
                koin.log.Logger logger2 = (koin.log.Logger) appDao.logger;
                if (infoEnabled) {
                    logger2.getClass();
                    logger2.isAt(info);
                }
                koin.module.Module applicationModule = new koin.module.Module();
                app.ui.apps.ValueLambda applicationFactory = new app.ui.apps.ValueLambda(6, application);
                koin.definition.Kind singleton = koin.definition.Kind.Singleton;
                jvm.ReflectionFactory reflectionFactory = jvm.Reflection.factory;
                runtime.KClass applicationClass = reflectionFactory.getOrCreateKotlinClass(Application.class);
                koin.qualifier.Qualifier rootQualifier = app.di.ScopeRegistry.rootQualifier;
                koin.definition.BeanDefinition definition = new koin.definition.BeanDefinition(rootQualifier, applicationClass, applicationFactory, singleton);
                koin.instance.SingleInstanceFactory instanceFactory = new koin.instance.SingleInstanceFactory(definition);
                applicationModule.add(instanceFactory);
                runtime.KClass contextClass = reflectionFactory.getOrCreateKotlinClass(Context.class);
                // Context becomes a secondary type, and an index key for Context under the root
                // qualifier maps to the same single-instance factory, so both lookups give one
                // instance.
                definition.secondaryTypes = collections.ListUtils.plusElement((Collection) definition.secondaryTypes, contextClass);
                String mapping = koin.util.Keys.indexKey(contextClass, rootQualifier);
                jvm.Intrinsics.checkNotNullParameter(mapping, "mapping");
                applicationModule.mappings.put(mapping, instanceFactory);
                appDao.loadModules(koin.modules.ModuleLists.listOf(applicationModule), true);
                // Case 5 fills the application module, which is then loaded with the view-model
                // and data modules under the application's own allowOverride setting.
                StartupAction startupAction = new StartupAction(5, application);
                koin.module.Module appModule = new koin.module.Module();
                startupAction.invoke(appModule);
                List modules = collections.ArrayUtils.asList(new koin.module.Module[]{appModule, di.ViewModelModule.module, di.DataModule.module});
                boolean infoEnabled2 = logger2.isAt(info);
                boolean allowOverride = koinApplication.allowOverride;
                // With INFO enabled the load is timed: nanoseconds divided by 1,000,000 give
                // milliseconds, so 2,500,000 ns reads as 2.5. The message counts the registry's
                // definitions after the load.
                if (infoEnabled2) {
                    long nanoTime = System.nanoTime();
                    appDao.loadModules(modules, allowOverride);
                    double elapsedMs = (System.nanoTime() - nanoTime) / 1000000.0d;
                    app.database.dao.AppDao registry = (app.database.dao.AppDao) appDao.store;
                    StringBuilder sb = new StringBuilder("Koin started with ");
                    sb.append(((ConcurrentHashMap) registry.store).size());
                    sb.append(" definitions in ");
                    sb.append(elapsedMs);
                    sb.append(" ms");
                    String message = sb.toString();
                    jvm.Intrinsics.checkNotNullParameter(message, "msg");
                } else {
                    appDao.loadModules(modules, allowOverride);
                }
                return lang.Unit.INSTANCE;
            }
            case 2:
                // The non-null argument is ignored; the result is whatever the wrapped
                // zero-argument function returns.
                jvm.Intrinsics.checkNotNullParameter(value, "it");
                return ((functions.Function0) this.target).invoke();
            // Runs the wrapped action for its side effect and hands the input back unchanged.
            case 3:
                ((StartupAction) this.target).invoke(value);
                return value;
            case 4: {
                boolean booleanValue = ((Boolean) value).booleanValue();
                Dialog dialog = (ProgressDialog) this.target;
                jvm.Intrinsics.checkNotNullParameter(dialog, "<this>");
                // true shows the dialog and false dismisses it.
                if (booleanValue) {
                    dialog.show();
                } else {
                    dialog.dismiss();
                }
                return lang.Unit.INSTANCE;
            }
            case 5: {
                koin.module.Module module = (koin.module.Module) value;
                jvm.Intrinsics.checkNotNullParameter(module, "$this$module");
                // Registers nine root-qualified singletons. The context, preferences, database,
                // connection manager and API service use ContextFactory modes 0 to 4 bound to the
                // context; the splash animator, service, domain storage holder and dispatcher use
                // shared SimpleFactory constants.
                appcore.AppContext appContext = (appcore.AppContext) this.target;
                di.ContextFactory contextFactory = new di.ContextFactory(appContext, 0);
                koin.definition.Kind singleton = koin.definition.Kind.Singleton;
                runtime.KClass appContextClass = jvm.Reflection.factory.getOrCreateKotlinClass(appcore.AppContext.class);
                koin.qualifier.Qualifier rootQualifier = app.di.ScopeRegistry.rootQualifier;
                module.add(new koin.instance.SingleInstanceFactory(new koin.definition.BeanDefinition(rootQualifier, appContextClass, contextFactory, singleton)));
                di.ContextFactory preferencesFactory = new di.ContextFactory(appContext, 1);
                module.add(new koin.instance.SingleInstanceFactory(new koin.definition.BeanDefinition(rootQualifier, jvm.Reflection.factory.getOrCreateKotlinClass(prefs.PreferenceStore.class), preferencesFactory, singleton)));
                di.ContextFactory databaseFactory = new di.ContextFactory(appContext, 2);
                module.add(new koin.instance.SingleInstanceFactory(new koin.definition.BeanDefinition(rootQualifier, jvm.Reflection.factory.getOrCreateKotlinClass(PandaDatabase.class), databaseFactory, singleton)));
                di.ContextFactory connectionFactory = new di.ContextFactory(appContext, 3);
                module.add(new koin.instance.SingleInstanceFactory(new koin.definition.BeanDefinition(rootQualifier, jvm.Reflection.factory.getOrCreateKotlinClass(app.connection.ConnectionManager.class), connectionFactory, singleton)));
                di.SimpleFactory animatorFactory = di.SimpleFactory.ANIMATOR;
                module.add(new koin.instance.SingleInstanceFactory(new koin.definition.BeanDefinition(rootQualifier, jvm.Reflection.factory.getOrCreateKotlinClass(splash.animation.SplashAnimator.class), animatorFactory, singleton)));
                di.SimpleFactory serviceFactory = di.SimpleFactory.SERVICE;
                module.add(new koin.instance.SingleInstanceFactory(new koin.definition.BeanDefinition(rootQualifier, jvm.Reflection.factory.getOrCreateKotlinClass(services.AppService.class), serviceFactory, singleton)));
                di.SimpleFactory domainStorageFactory = di.SimpleFactory.DOMAIN_STORAGE;
                module.add(new koin.instance.SingleInstanceFactory(new koin.definition.BeanDefinition(rootQualifier, jvm.Reflection.factory.getOrCreateKotlinClass(app.channel.DomainStorageHolder.class), domainStorageFactory, singleton)));
                di.ContextFactory apiFactory = new di.ContextFactory(appContext, 4);
                module.add(new koin.instance.SingleInstanceFactory(new koin.definition.BeanDefinition(rootQualifier, jvm.Reflection.factory.getOrCreateKotlinClass(api.ApiService.class), apiFactory, singleton)));
                di.SimpleFactory dispatcherFactory = di.SimpleFactory.DISPATCHER;
                module.add(new koin.instance.SingleInstanceFactory(new koin.definition.BeanDefinition(rootQualifier, jvm.Reflection.factory.getOrCreateKotlinClass(async.CoroutineDispatcher.class), dispatcherFactory, singleton)));
                return lang.Unit.INSTANCE;
            }
            case 6:
                return finishSession(value);
            case 7: {
                Throwable cause = (Throwable) value;
                // The cause is ignored; the provider is removed from the connection hub's
                // providers, reached through the application held in the provider's lazy value.
                ConnectionProvider connectionProvider = (ConnectionProvider) this.target;
                ((PandaApplicationImpl) ((lang.LazyValue) connectionProvider.settingsLazy).getValue()).getConnectionHub().providers.remove(connectionProvider);
                return lang.Unit.INSTANCE;
            }
            case 8: {
                // The semaphore is released whether the job ended normally or with a cause.
                Throwable cause = (Throwable) value;
                ((sync.SemaphoreLock) this.target).release();
                return lang.Unit.INSTANCE;
            }
            case 9:
                // Identity check: a collection that contains itself prints a fixed label for that
                // element instead of recursing into its own string form.
                if (value == ((collections.AbstractCollectionBase) this.target)) {
                    return "(this Collection)";
                }
                return String.valueOf(value);
            default: {
                String line = (String) value;
                jvm.Intrinsics.checkNotNullParameter(line, "it");
                // A line with a NUL character sets the shared flag; nothing here clears it, so one
                // such line marks the whole input.
                if (util.regex.StringUtils.contains(line, (char) 0)) {
                    ((jvm.BooleanRef) this.target).element = true;
                }
                return lang.Unit.INSTANCE;
            }
        }
    }
}
