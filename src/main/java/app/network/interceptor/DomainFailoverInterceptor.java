/*
 * Sends each API request to domains handed out by a shared repository, replacing only its scheme,
 * host and port. A 5xx response, an exception or an invalid URL adds the domain to a per-request
 * tried set and records it as failed. When the repository has nothing left outside that set, one
 * blocking refresh runs, registered with the call tracker while it lasts, and selection resumes.
 * If the domains run out a second time, the last error is thrown. The loop also stops once the
 * call is canceled.
 */
package app.network.interceptor;

import app.calltracking.InFlightCallTracker;
import app.calltracking.TrackedBlock;

import app.logger.Logger;

import app.validation.HttpUrlValidator;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CancellationException;

// Sends each API request through the next usable domain and refreshes the domain list once when none is left.
public final class DomainFailoverInterceptor implements Interceptor {

    /**
     * Maps a call to the Job of its running refresh. Entries are added and removed only inside
     * synchronized blocks on calls, and the finally below removes each one when its refresh ends.
     */
    public final InFlightCallTracker callTracker = new InFlightCallTracker();

    public final ApiDomainAccessor nextDomain;

    public final ApiDomainAccessor failedDomain;

    public final FallbackDomainProvider fallbackDomainProvider;

    /**
     * All three helpers are built on the same lazy instance, so selection, failure marking and
     * refresh act on one repository.
     */
    public DomainFailoverInterceptor(Function0 function0) {
        Lazy lazy = LazyKt.lazy(function0);
        this.nextDomain = new ApiDomainAccessor(lazy, 0);
        this.failedDomain = new ApiDomainAccessor(lazy, 1);
        this.fallbackDomainProvider = new FallbackDomainProvider(lazy, null, 0);
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) {
        try {
            Request request = chain.request();
            String strValueOf = request.headers().get("request_tag_header");
            Integer intOrnull = strValueOf != null ? StringsKt.toIntOrNull(strValueOf) : null;
            // Tag bit 1 sends the request to its own host without failover.
            if (intOrnull != null && (intOrnull.intValue() & 1) == 1) {
                return chain.proceed(request);
            }

            Request request2 = chain.request();
            // Local to one intercept call, so domains failed by other requests are skipped only
            // through the repository's own record.
            Set linkedHashSet = new LinkedHashSet();
            Throwable lastError = null;
            // Limits each request to one refresh. With two domains both answering 503, both are
            // recorded and a refresh runs. If the new domains also fail, the next null throws the
            // last "API domain failed: HTTP 503" error.
            boolean refreshed = false;
            while (!chain.call().isCanceled()) {
                String str = (String) this.nextDomain.invoke(linkedHashSet);
                if (str == null) {
                    if (refreshed || chain.call().isCanceled()) {
                        throw lastError == null ? new IOException("No available API domains") : lastError;
                    }
                    InFlightCallTracker inFlightCallTracker = this.callTracker;
                    Call call = chain.call();
                    FallbackDomainProvider refreshBlock = new FallbackDomainProvider(this, null, 1);
                    inFlightCallTracker.getClass();
                    Intrinsics.checkNotNullParameter(call, "call");
                    // A fresh Job for each refresh. Checking cancellation under the same lock as
                    // registration means a call canceled before this point never starts a refresh.
                    Job job = JobKt.Job(null);
                    try {
                        synchronized (inFlightCallTracker.calls) {
                            if (call.isCanceled()) {
                                throw new IOException("Canceled");
                            }
                            inFlightCallTracker.calls.put(call, job);
                        }
                        // Blocks the OkHttp thread until the refresh finishes. A
                        // CancellationException from the Job becomes IOException("Canceled"), and
                        // the finally removes the entry and cancels the Job either way.
                        BuildersKt.runBlocking(job, new TrackedBlock(refreshBlock, null));
                    } catch (CancellationException cancellation) {
                        throw new IOException("Canceled", cancellation);
                    } finally {
                        synchronized (inFlightCallTracker.calls) {
                            inFlightCallTracker.calls.remove(call);
                        }
                        job.cancel(null);
                    }
                    refreshed = true;
                    continue;
                }

                HttpUrl httpUrlParseOrNull = HttpUrl.parse(str);

                if (httpUrlParseOrNull != null && HttpUrlValidator.isValid(str)) {
                    // Path, query, headers and body of the original request are kept; only the
                    // scheme, host and port come from the chosen domain.
                    HttpUrl.Builder builder = request2.url().newBuilder();
                    builder.scheme(httpUrlParseOrNull.scheme());
                    builder.host(httpUrlParseOrNull.host());
                    builder.port(httpUrlParseOrNull.port());
                    HttpUrl httpUrlBuild = builder.build();
                    try {
                        Request.Builder requestBuilderNewBuilder = request2.newBuilder();
                        requestBuilderNewBuilder.url(httpUrlBuild);
                        Request requestBuild = requestBuilderNewBuilder.build();

                        Response httpResponseProceed = chain.proceed(requestBuild);
                        // Only codes 500 to 599 count as a domain failure. Any other status, 4xx
                        // included, goes back to the caller unchanged.
                        if (httpResponseProceed.code() / 100 != 5) {
                            return httpResponseProceed;
                        }

                        IOException serverError = new IOException("API domain failed: HTTP " + httpResponseProceed.code());
                        Logger.tag("DomainInterceptor").warn("Domain request failed: " + simpleHash(httpUrlBuild.host()) + ", HTTP " + httpResponseProceed.code());
                        // Closed before trying the next domain so the failed response's body and
                        // connection are released.
                        httpResponseProceed.close();
                        lastError = serverError;
                    } catch (Exception failure) {
                        lastError = failure;
                        // A canceled call, or an error whose message is exactly "Canceled", ends
                        // failover at once without marking the domain as failed.
                        if (chain.call().isCanceled() || Intrinsics.areEqual(lastError.getMessage(), "Canceled")) {
                            throw lastError;
                        }

                        Logger.tag("DomainInterceptor").warn("Domain request failed: " + simpleHash(httpUrlBuild.host()) + ", " + lastError.getClass().getSimpleName());
                    }
                } else {
                    Logger.tag("DomainInterceptor").warn("Invalid API domain");
                }

                // Recorded in both places: the local set keeps nextDomain from returning it again
                // for this request, and the repository keeps the failure for later requests.
                linkedHashSet.add(str);
                this.failedDomain.invoke(str);
            }
            // Reached only when the loop condition sees the call canceled.
            throw new IOException("Canceled");
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Hex MD5 of the host, so logs never show the domain itself; null when MD5 is unavailable.
    private static String simpleHash(String host) {
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            byte[] bytes = host.getBytes(Charsets.UTF_8);
            instance.update(bytes);
            byte[] digest = instance.digest();
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking gives 0 to 255. Values of 15 or less get a leading zero, so each byte
                // takes two hex digits, e.g. 0x0a gives "0a", and the whole hash is 32 characters.
                int value = b & 0xff;
                if (value <= 15) {
                    builder.append('0');
                }
                builder.append(Integer.toHexString(value));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // A null result shows up as "null" in the concatenated log message.
            return null;
        }
    }

    // Rethrows any exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
