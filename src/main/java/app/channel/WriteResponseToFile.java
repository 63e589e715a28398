package app.channel;

import androidx.leanback.widget.b0_2;
import app.result.NetworkResponse;
import app.result.Success;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Coroutine body that copies a successful response body to filePath and yields whether the copy
 * finished.
 */
public final class WriteResponseToFile extends s4.i implements z4.c_2 {
    public final String filePath;
    public final NetworkResponse response;
    public final AccessTokenFetcher fetcher;

    public WriteResponseToFile(AccessTokenFetcher accessTokenFetcher, NetworkResponse networkResponse, String str, q4.d_2 continuation) {
        super(2, continuation);
        this.fetcher = accessTokenFetcher;
        this.response = networkResponse;
        this.filePath = str;
    }

    @Override
    public final q4.d_2 l(Object obj, q4.d_2 continuation) {
        return new WriteResponseToFile(this.fetcher, this.response, this.filePath, continuation);
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        return ((WriteResponseToFile) l((R5.w_2) obj, (q4.d_2) obj2)).p(l4.o_2.a);
    }

    @Override
    public final Object p(Object obj) {
        try {
            F4.E_2.I(obj);
            // The response must be a Success; any other result fails this cast.
            f6.E_2 body = (f6.E_2) ((Success) this.response).value;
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
                    input = body.f().K();
                    output = new FileOutputStream(file);
                    // Copies in 1024-byte chunks.
                    b0_2.h(input, output, 1024);
                    written = true;
                } catch (Exception e) {
                    w3.a_2.a("LoadRepository").I0(null, "failed to read file; " + e);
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
