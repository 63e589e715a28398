/*
 * Writes a JSON object to a file as UTF-8 text inside a coroutine. invoke creates a fresh copy
 * bound to the given continuation and runs its body at once. The body serializes the object, opens
 * the file, which replaces any earlier contents, and writes the text; any failure reaches the
 * caller unchanged.
 */
package app.vpn;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;

import org.json.JSONObject;

public final class WriteJsonToFileAction extends coroutines.jvm.SuspendLambda implements functions.Function2 {
    public final File file;
    public final JSONObject json;

    public WriteJsonToFileAction(File file, JSONObject jSONObject, coroutines.Continuation continuation) {
        super(2, continuation);
        this.file = file;
        this.json = jSONObject;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        WriteJsonToFileAction action = (WriteJsonToFileAction) create((async.CoroutineScope) scope, (coroutines.Continuation) continuation);
        lang.Unit unit = lang.Unit.INSTANCE;
        // The body never suspends, so its result is dropped and Unit is returned once the write
        // has finished in this call.
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final coroutines.Continuation create(Object value, coroutines.Continuation continuation) {
        return new WriteJsonToFileAction(file, json, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            // A failed resume result is rethrown before anything is written.
            runtime.Results.throwOnFailure(result);
            String jsonString = json.toString();
            jvm.Intrinsics.checkNotNullExpressionValue(jsonString, "toString(...)");
            Charset charset = util.regex.Charsets.UTF_8;
            File file = this.file;
            jvm.Intrinsics.checkNotNullParameter(charset, "charset");
            FileOutputStream fos = new FileOutputStream(file);
            try {
                com.bumptech.glide.d_2.C(fos, jsonString, charset);
            } catch (Throwable t) {
                com.bumptech.glide.c_2.f(fos, t);
                throw t;
            }
            fos.close();
            return lang.Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Checked I/O errors leave this method unwrapped even though it declares none.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
