package app.channel;

import app.logger.Logger;
import app.result.Result;
import app.result.Success;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Coroutine body that copies a successful response body to filePath and yields whether the copy
 * finished.
 */
public final class WriteResponseToFile extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String filePath;
    public final Result response;
    public final AccessTokenFetcher fetcher;

    public WriteResponseToFile(AccessTokenFetcher accessTokenFetcher, Result networkResponse, String str, Continuation continuation) {
        super(2, continuation);
        this.fetcher = accessTokenFetcher;
        this.response = networkResponse;
        this.filePath = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new WriteResponseToFile(this.fetcher, this.response, this.filePath, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((WriteResponseToFile) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            // The response must be a Success; any other result fails this cast.
            ResponseBody body = (ResponseBody) ((Success) this.response).getData();
            File file = new File(this.filePath);
            boolean written = false;
            // A null body returns false without creating the file.
            if (body != null) {
                InputStream input = null;
                FileOutputStream output = null;
                try {
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    input = body.byteStream();
                    output = new FileOutputStream(file);
                    // Copies in 1024-byte chunks.
                    ByteStreamsKt.copyTo(input, output, 1024);
                    written = true;
                } catch (Exception e) {
                    Logger.tag("LoadRepository").error(null, "failed to read file; " + e);
                } finally {
                    if (input != null) {
                        input.close();
                    }
                    if (output != null) {
                        output.close();
                    }
                }
            }
            return written;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
