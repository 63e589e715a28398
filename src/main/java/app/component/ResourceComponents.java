/*
 * Supplies model loaders and drawables from a held Context, and assembles a RuntimeComponent whose
 * providers all start from that Context. The kind field is fixed at construction and picks which
 * loader createLoader returns. The Context is shared by loading, drawable resolution, package
 * lookups and buildComponent. The constructors set kind 7 with no Context, a caller-chosen kind
 * and Context, or kind 2 with a Service's application context. With the no-argument form, context
 * must be assigned before buildComponent, which otherwise throws.
 */
package app.component;

import backend.ContextBoundFactory;

import checks.Checks;

import app.measurement.ComponentFactory;

import di.Source;

import drawable.ThrowOnFailure;

import inject.CachedProvider;

import instance.ValueFactory;

import loader.ContextLoader;
import loader.DataOpener;
import loader.LoaderFactory;
import loader.ModelLoader;
import loader.MultiLoaderFactory;
import loader.ResourceLoader;

import platform.ApiLevel;

import provider.LinkedFactory;

import runtime.RuntimeFactory;

import support.EmojiMetadataHolder;

import transport.ExecutorFactory;
import transport.RuntimeComponent;

import work.WorkFactory;

import android.app.Service;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Binder;

import androidx.leanback.app.q_2;

import com.google.android.gms.internal.play_billing.l_2;

public final class ResourceComponents implements LoaderFactory, DataOpener {
    public final int kind;
    public Context context;

    public ResourceComponents() {
        this.kind = 7;
    }

    @Override
    public ModelLoader createLoader(MultiLoaderFactory loaders) {
        // Kinds 3 and 5 wrap the Context in a ResourceLoader: 3 passes this object as the opener,
        // and 5 passes an Integer-to-AssetFileDescriptor loader built by the given factory. Kind 4
        // yields ContextLoader variant 0, and every other kind, including 2 and 7, yields variant
        // 2.
        switch (this.kind) {
            case 3 -> {
                return new ResourceLoader(this.context, this);
            }
            case 4 -> {
                return new ContextLoader(this.context, 0);
            }
            case 5 -> {
                ModelLoader loader = loaders.build(Integer.class, AssetFileDescriptor.class);
                return new ResourceLoader(this.context, loader);
            }
            default -> {
                return new ContextLoader(this.context, 2);
            }
        }
    }

    @Override
    public Class getResourceClass() {
        return Drawable.class;
    }

    public final RuntimeComponent buildComponent() {
        Context context = this.context;
        if (context == null) {
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        }
        // Fields are filled in this order because later steps read earlier ones. contextFactory is
        // needed by the backend and schema factories, and executorProvider and backendProvider are
        // needed by the runtime wiring.
        RuntimeComponent component = new RuntimeComponent();
        component.executorProvider = CachedProvider.of(ExecutorFactory.INSTANCE);
        ValueFactory contextHolder = new ValueFactory(context);
        component.contextFactory = contextHolder;
        ContextBoundFactory factory = new ContextBoundFactory(contextHolder, 0);
        component.backendProvider = CachedProvider.of(new LinkedFactory(contextHolder, 20, factory));
        ValueFactory holder = component.contextFactory;
        component.schemaFactory = new q_2(holder);
        Source lazyA = CachedProvider.of(new ContextBoundFactory(holder, 1));
        q_2 channel = component.schemaFactory;
        // This one store source becomes storeProvider and is also handed several times to the
        // locator, runtime, work and metadata factories, so they all share the same instance.
        Source lazyB = CachedProvider.of(new LinkedFactory(channel, 24, lazyA));
        component.storeProvider = lazyB;
        ComponentFactory componentFactory = new ComponentFactory(25);
        ValueFactory holder3 = component.contextFactory;
        l_2 locator = new l_2(holder3, lazyB, componentFactory, 15);
        Source executor = component.executorProvider;
        Source backend = component.backendProvider;
        RuntimeFactory runtimeFactory = new RuntimeFactory(executor, backend, locator, lazyB, lazyB, 8);
        l_2 locatorRef;
        Source executorRef;
        Source storeRef;
        // The inline assignments capture the same store, locator and executor objects that the
        // EmojiMetadataHolder on the next line receives.
        WorkFactory workFactory = new WorkFactory(holder3, backend, storeRef = lazyB, locatorRef = locator, executorRef = executor, lazyB, lazyB);
        EmojiMetadataHolder metadataHolder = new EmojiMetadataHolder(executorRef, storeRef, locatorRef, storeRef, 22);
        component.runtimeProvider = CachedProvider.of(new l_2(runtimeFactory, workFactory, metadataHolder, 13));
        return component;
    }

    @Override
    public Object loadDrawable(Resources resources, int id, Resources.Theme theme) {
        // The resources argument is not used; the held Context is passed as both of the first two
        // arguments to resolveDrawable.
        Context context = this.context;
        return ThrowOnFailure.resolveDrawable(context, context, id, theme);
    }

    @Override
    public void releaseDrawable(Object drawable) {
        // The cast throws ClassCastException for a non-Drawable argument; nothing else is done
        // with it.
        Drawable d = (Drawable) drawable;
    }

    public final PackageInfo getPackageInfo2(String name, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(name, flags);
    }

    public final boolean isCallerInstantApp() {
        int callingUid = Binder.getCallingUid();
        int myUid = android.os.Process.myUid();
        Context context = this.context;
        // When the caller has this process's own uid, the check goes to AppChecks on the local
        // Context. Other callers need instant-app API support and a package name for the calling
        // uid; a missing name gives false.
        if (callingUid == myUid) {
            return AppChecks.isInstantApp(context);
        }
        if (ApiLevel.supportsInstantApps()) {
            String nameForUid = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (nameForUid != null) {
                return context.getPackageManager().isInstantApp(nameForUid);
            }
        }
        return false;
    }

    public ResourceComponents(Context context, int variant) {
        this.kind = variant;
        this.context = context;
    }

    public ResourceComponents(Service service) {
        this.kind = 2;
        Checks.checkNotNull(service);
        Context applicationContext = service.getApplicationContext();
        Checks.checkNotNull(applicationContext);
        this.context = applicationContext;
    }
}
