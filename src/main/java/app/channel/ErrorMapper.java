package app.channel;

import app.logger.Logger;
import app.network.interceptor.NetworkException;
import app.result.Failure;
import com.evlara.tv.repository.http.ApiError;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.text.Charsets;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.concurrent.CancellationException;

/**
 * Turns HTTP error bodies and thrown exceptions into Failure values.
 */
public abstract class ErrorMapper {
    /**
     * Every path that cannot read a structured error returns the "unknown" Failure.
     */
    public static final Failure parseError(ResponseBody response) throws IOException {
        String string;
        if (response != null) {
            final BufferedSource bufferedSource = response.source();
            try {
                final MediaType mediaType = response.contentType();
                Charset charset;
                if (mediaType != null) {
                    charset = Charsets.UTF_8;
                    // The first parameter named charset (any case) wins.
                    String s = mediaType.parameter("charset");
                    if (s != null) {
                        // Unsupported or malformed names throw IllegalArgumentException
                        // subclasses, so the default is kept.
                        try {
                            charset = Charset.forName(s);
                        } catch (IllegalArgumentException ex) {
                            // keep the default charset
                        }
                    }
                    if (charset == null) {
                        charset = Charsets.UTF_8;
                    }
                } else {
                    charset = Charsets.UTF_8;
                }
                final Charset bodyCharset = okhttp3.internal.Util.readBomAsCharset(bufferedSource, charset);
                string = bufferedSource.readString(bodyCharset);
            } catch (Throwable t) {
                // Closes the source before the original throwable propagates.
                try {
                    throw t;
                } finally {
                    CloseableKt.closeFinally(bufferedSource, t);
                }
            }
        } else {
            string = null;
        }
        if (string == null) {
            return new Failure("unknown");
        }
        try {
            final Moshi moshi = MoshiFactory.moshi;
            final ApiError apiError = (ApiError) moshi.adapter(ApiError.class, Util.NO_ANNOTATIONS, null).fromJson(string);
            if (apiError == null) {
                return new Failure("unknown");
            }
            final String code = apiError.getCode();
            final String message = apiError.getMessage();
            // A null errors list throws inside this try and ends as "unknown".
            final Iterable errors = (Iterable) apiError.getErrorFields();
            final ArrayList list = new ArrayList(CollectionsKt.collectionSizeOrDefault(errors, 10));
            for (ApiError.ErrorField errorField : (Iterable<ApiError.ErrorField>) errors) {
                list.add(new Pair(errorField.getField(), errorField.getMessage()));
            }
            return new Failure(code, message, list);
        }
        catch (Exception ex2) {
            // Malformed JSON is logged and reported as "unknown" instead of propagating.
            Logger.tag("HttpParse").warn("Error Data parsing failed (original)");
            return new Failure("unknown");
        }
    }

    public static final Failure toErrorResult(Exception ex) {
        // Every exception is logged before it is mapped.
        Logger.tag("HttpError").error(null, ex.toString());
        // Cancellation becomes "canceled", NetworkException "network", anything else "unknown".
        final String s = (ex instanceof CancellationException) ? "canceled" : ((ex instanceof NetworkException) ? "network" : "unknown");
        return new Failure(s);
    }
}
