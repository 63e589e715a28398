/*
 * Resolves the routing ACL file for a connection as a coroutine body. It first validates a copy in
 * the app's files directory named after the ACL id, and returns that file if it passes. Otherwise
 * it copies the same-named ACL from the bundled assets into one fixed file and records that file
 * on the session. It then validates the copy and returns it, or fails with an IOException. create
 * rebuilds the lambda for a new continuation with the same service, id and session, and invoke
 * runs it at once.
 */
package app.vpn;

import android.content.Context;

import com.evlara.ss.bg.VpnService;

import acl.AclConstants;
import acl.AclValidator;
import continuations.SuspendLambda;
import core.Unit;
import coroutine.Continuation;
import functions.Function2;
import jobs.CoroutineScope;
import reflect.ResultKt;
import runtime.Intrinsics;
import text.Encodings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public final class AclFileLoader extends SuspendLambda implements Function2 {
    public final VpnService service;
    public final String aclId;
    public final ConnectionSession session;

    public AclFileLoader(VpnService vpnService, String str, ConnectionSession connectionSession, Continuation continuation) {
        super(2, continuation);
        this.service = vpnService;
        this.aclId = str;
        this.session = connectionSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            // A failure passed in as the resume value is rethrown before any file work begins.
            ResultKt.throwOnFailure(obj);
            String[] names = AclConstants.NAMES;
            VpnService vpnService = this.service;
            Object value = vpnService.lazy.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
            String str = this.aclId;
            ConnectionSession connectionSession = this.session;
            // The local file name is the id plus ".acl", so id "bypass" gives "bypass.acl" in the
            // files directory of the context held by the service's lazy value.
            File file = new File(((Context) value).getFilesDir(), str.concat(".acl"));
            // Stays false if opening or validating throws an IOException, so a missing or
            // unreadable local file falls through to the bundled copy instead of failing.
            boolean z = false;
            try {
                Object aclValidator = AclValidator.INSTANCE;
                Charset charset = Encodings.charset;
                z = AclValidator.validate(str, new InputStreamReader(new FileInputStream(file), charset));
            } catch (IOException unused) {
            }
            if (z) {
                return file;
            }
            // The fallback target has the same name whatever the id, so each fallback overwrites
            // the previous bundled copy.
            File file2 = new File(vpnService.getFilesDir(), "active-bundled.acl");
            // The session is pointed at this file before the copy starts, so it is already set if
            // the copy below throws.
            connectionSession.logFile = file2;
            // The asset path uses the same id, for example "acl/bypass.acl"; a missing asset
            // throws here and ends the lambda.
            InputStream inputStreamOpen = vpnService.getAssets().open("acl/" + str + ".acl");
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file2);
                try {
                    Intrinsics.checkNotNull(inputStreamOpen);
                    androidx.leanback.widget.b0_2.h(inputStreamOpen, fileOutputStream, 8192);
                } catch (Throwable th) {
                    com.bumptech.glide.c_2.f(fileOutputStream, th);
                    throw th;
                }
                fileOutputStream.close();
            } catch (Throwable th2) {
                com.bumptech.glide.c_2.f(inputStreamOpen, th2);
                throw th2;
            }
            inputStreamOpen.close();
            Object aclValidator2 = AclValidator.INSTANCE;
            Charset charset2 = Encodings.charset;
            // The bundled copy gets the same validation as the local file, but here an IOException
            // from reading is not caught and propagates.
            if (AclValidator.validate(str, new InputStreamReader(new FileInputStream(file2), charset2))) {
                return file2;
            }
            throw new IOException("Bundled routing ACL is invalid");
        } catch (Throwable e) {
            // Any throwable, checked ones included, leaves unchanged through sneakyThrow, because
            // invokeSuspend declares no exceptions.
            throw sneakyThrow(e);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance via create and runs its body synchronously with Unit as the
        // resume value, returning the chosen File or throwing.
        return ((AclFileLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        String str = this.aclId;
        ConnectionSession connectionSession = this.session;
        return new AclFileLoader(this.service, str, connectionSession, continuation);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
