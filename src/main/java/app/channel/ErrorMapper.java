package app.channel;

import app.network.interceptor.NetworkException;
import app.result.Failure;
import com.google.android.gms.internal.play_billing.v0_2;
import com.evlara.tv.repository.http.ApiError;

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
    public static final Failure parseError(f6.D_2 response) {
        String string;
        if (response != null) {
            final s6.f_2 bufferedSource = (s6.f_2) response.t;
            try {
                final f6.t_2 mediaType = (f6.t_2) response.s;
                Charset charset;
                if (mediaType != null) {
                    charset = P5.a_2.a;
                    // Names and values alternate in the parameter array.
                    final String[] params = mediaType.c;
                    final int last = v0_2.s(0, params.length - 1, 2);
                    String s = null;
                    if (last >= 0) {
                        // Scans name slots only; the first parameter named charset wins.
                        for (int i = 0; ; i += 2) {
                            if (P5.m_2.x(params[i], "charset")) {
                                s = params[i + 1];
                                break;
                            }
                            if (i == last) {
                                break;
                            }
                        }
                    }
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
                        charset = P5.a_2.a;
                    }
                } else {
                    charset = P5.a_2.a;
                }
                final Charset bodyCharset = g6.b_2.s(bufferedSource, charset);
                string = bufferedSource.O(bufferedSource.r, bodyCharset);
            } catch (Throwable t) {
                // Closes the source before the original throwable propagates.
                try {
                    throw t;
                } finally {
                    com.bumptech.glide.c_2.f(bufferedSource, t);
                }
            }
        } else {
            string = null;
        }
        if (string == null) {
            return new Failure("unknown", 6);
        }
        try {
            final i4.G_2 moshi = MoshiFactory.moshi;
            final ApiError apiError = (ApiError) moshi.b(ApiError.class, j4.e_2.a, null).b(string);
            if (apiError == null) {
                return new Failure("unknown", 6);
            }
            final String code = apiError.code;
            final String message = apiError.message;
            // A null errors list throws inside this try and ends as "unknown".
            final Iterable errors = (Iterable) apiError.errors;
            final ArrayList list = new ArrayList(m4.l_2.E(errors));
            for (ApiError.ErrorField errorField : (Iterable<ApiError.ErrorField>) errors) {
                list.add(new l4.h_2(errorField.field, errorField.message));
            }
            return new Failure(code, message, list);
        }
        catch (Exception ex2) {
            // Malformed JSON is logged and reported as "unknown" instead of propagating.
            w3.a_2.a("HttpParse").T0("Error Data parsing failed (original)");
            return new Failure("unknown", 6);
        }
    }

    public static final Failure toErrorResult(Exception ex) {
        // Every exception is logged before it is mapped.
        w3.a_2.a("HttpError").I0(null, ex.toString());
        // Cancellation becomes "canceled", NetworkException "network", anything else "unknown".
        final String s = (ex instanceof CancellationException) ? "canceled" : ((ex instanceof NetworkException) ? "network" : "unknown");
        return new Failure(s, 6);
    }
}
