/*
 * OkHttp interceptor with two behaviours chosen by mode. Mode 0 reads the numeric
 * request_tag_header bits. Unless bits 1 and 2 are both set, it rebuilds the request with JSON,
 * language, device, auth, user-agent and timestamp headers taken from the application and its
 * settings. Bit 4 then lengthens the chain's timeouts before the request proceeds. Any other mode
 * checks connectivity and throws NoNetworkException before the chain continues. Checked exceptions
 * leave through sneakyThrow because intercept declares none.
 */
package app.network.interceptor;

import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import app.context.AppContext;
import app.logger.Logger;
import app.prefs.SharedPrefsStore;
import app.ui.AppUiUtils;

import com.evlara.tv.app.application.PandaApplicationImpl;

import kotlin.text.StringsKt;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

// Mode 0 adds the common API headers and timeouts; any other mode fails fast when no network is available.
public final class AppRequestInterceptor implements Interceptor {

    public final int mode;
    /**
     * Both branches cast this to PandaApplicationImpl, so any other AppContext fails with
     * ClassCastException on the first request.
     */
    public final AppContext appContext;

    public AppRequestInterceptor(AppContext appContext, int mode) {
        this.mode = mode;
        this.appContext = appContext;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) {
        try {
            switch (mode) {
                case 0: {
                    Request request = chain.request();

                    String strValueOf = request.headers().get("request_tag_header");
                    // toIntOrNull gives null for a missing or non-numeric tag, so such requests
                    // get the headers. A tag of "5" (bits 1 and 4) also gets them, because 5 & 3
                    // is 1, not 3.
                    Integer intOrnull = strValueOf != null ? StringsKt.toIntOrNull(strValueOf) : null;
                    // Requests tagged with both bits 1 and 2 are sent without the common headers.
                    if (intOrnull == null || (intOrnull.intValue() & 3) != 3) {
                        Request.Builder requestBuilderNewBuilder = request.newBuilder();
                        requestBuilderNewBuilder.header("accept", "application/json");
                        requestBuilderNewBuilder.header("Content-Type", "application/json");

                        AppContext appContext = this.appContext;
                        PandaApplicationImpl applicationImpl = (PandaApplicationImpl) appContext;
                        Configuration configuration = applicationImpl.getResources().getConfiguration();
                        Locale locale;
                        // From API 26 the first entry of the configuration's LocaleList is used,
                        // with the default locale when the list is empty. Older releases read
                        // configuration.locale.
                        if (Build.VERSION.SDK_INT >= 26) {
                            LocaleList locales = configuration.getLocales();
                            locale = locales.isEmpty() ? Locale.getDefault() : locales.get(0);
                        } else {
                            locale = configuration.locale;
                        }

                        String strToLanguageTag = locale.toLanguageTag();
                        // Lower-casing lets the prefix and region checks ignore case, e.g.
                        // "zh-Hant-TW" becomes "zh-hant-tw". The loops below read the first 5 and
                        // 4 entries of the region arrays, so those arrays must be at least that
                        // long.
                        String languageTag = strToLanguageTag.toLowerCase(Locale.ENGLISH);

                        String acceptLanguage;
                        resolveLanguage:
                        {
                            // Traditional regions are tested first, so a tag matching both arrays
                            // resolves to zh-TW. A "zh-" tag matching neither array falls through
                            // to the chain below, which has no Chinese case, and ends as en-US.
                            if (languageTag.startsWith("zh-")) {
                                String[] traditionalRegions = AppUiUtils.TRADITIONAL_CHINESE_REGIONS;
                                for (int i = 0; i < 5; i++) {
                                    if (languageTag.contains(traditionalRegions[i])) {
                                        acceptLanguage = "zh-TW";
                                        break resolveLanguage;
                                    }
                                }
                            }
                            if (languageTag.startsWith("zh-")) {
                                String[] simplifiedRegions = AppUiUtils.SIMPLIFIED_CHINESE_REGIONS;
                                for (int i = 0; i < 4; i++) {
                                    if (languageTag.contains(simplifiedRegions[i])) {
                                        acceptLanguage = "zh-CN";
                                        break resolveLanguage;
                                    }
                                }
                            }
                            // Only a language followed by a hyphen matches, so a bare tag such as
                            // "fr" with no region gives en-US. The "id-" and "in-" prefixes both
                            // map to in-ID, covering the current and the legacy Indonesian code.
                            acceptLanguage = languageTag.startsWith("fr-") ? "fr-FR"
                                    : languageTag.startsWith("ru-") ? "ru-RU"
                                    : languageTag.startsWith("ja-") ? "ja-JP"
                                    : languageTag.startsWith("ko-") ? "ko-KR"
                                    : languageTag.startsWith("id-") || languageTag.startsWith("in-") ? "in-ID"
                                    : languageTag.startsWith("ar-") ? "ar-AR"
                                    : languageTag.startsWith("es-") ? "es-ES"
                                    : languageTag.startsWith("tr-") ? "tr-TR"
                                    : "en-US";
                        }
                        requestBuilderNewBuilder.header("Accept-Language", acceptLanguage);

                        // api-version, product-identifier and Authorization are added only when
                        // the caller has not set them. The other headers go through header(),
                        // which replaces any value the caller supplied.
                        if (request.headers().get("api-version") == null) {
                            requestBuilderNewBuilder.header("api-version", "v1.0");
                        }

                        requestBuilderNewBuilder.header("device-identifier", applicationImpl.getSettings().getOrCreateDeviceId());
                        requestBuilderNewBuilder.header("device-type", "ANDROID");
                        if (request.headers().get("product-identifier") == null) {
                            appContext.getClass();
                            requestBuilderNewBuilder.header("product-identifier", "panda");
                        }
                        SharedPrefsStore settings = applicationImpl.getSettings();
                        settings.getClass();
                        // The empty default plus the length check below mean a token that fails to
                        // read adds no Authorization header.
                        String str = "";
                        try {
                            str = settings.getString("token");
                        } catch (ClassCastException e) {
                            // an unreadable token leaves the Authorization header out
                        }

                        if (request.headers().get("Authorization") == null && str.length() > 0) {
                            requestBuilderNewBuilder.header("Authorization", str);
                        }

                        applicationImpl.scope.getClass();
                        // Build fields come from the device and may hold non-ASCII text, so each
                        // passes through asciiSafe before going into User-Agent.
                        String strSanitize = asciiSafe(Build.VERSION.RELEASE);
                        String strSanitize2 = asciiSafe(Build.MANUFACTURER);
                        String strSanitize3 = asciiSafe(Build.MODEL);

                        requestBuilderNewBuilder.header("User-Agent", "okhttp/4.12.0 android-tv/" + strSanitize + "(" + strSanitize2 + " " + strSanitize3 + ") panda/10.0.0(26112001)");
                        // Whole seconds since the epoch, truncated, e.g. 12345678 ms gives
                        // "12345".
                        requestBuilderNewBuilder.header("X-Timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                        request = requestBuilderNewBuilder.build();
                    }

                    // The tag is read again from the request, which may have been rebuilt.
                    // newBuilder keeps existing headers, so the value is unchanged.
                    String strValueOf2 = request.headers().get("request_tag_header");
                    Integer intOrnull2 = strValueOf2 != null ? StringsKt.toIntOrNull(strValueOf2) : null;
                    // Tag bit 4 raises the write and read timeouts to one minute.
                    if (intOrnull2 != null && (intOrnull2.intValue() & 4) == 4) {
                        Interceptor.Chain chainWithWriteTimeout = chain.withWriteTimeout(1, TimeUnit.MINUTES);
                        // The one-minute write and read timeouts apply only to this request's
                        // proceed call, not to the client as a whole.
                        chain = chainWithWriteTimeout.withReadTimeout(1, TimeUnit.MINUTES);
                    }

                    return chain.proceed(request);
                }
                default: {
                    PandaApplicationImpl applicationImpl = (PandaApplicationImpl) appContext;
                    applicationImpl.getClass();
                    if (!AppUiUtils.isNetworkAvailable(applicationImpl)) {
                        Logger.tag("NetworkStateInterceptor").warn("No underlying network available");
                        // Thrown before proceed, so no connection is attempted when no network is
                        // available.
                        throw new NoNetworkException("Unknown Network");
                    }
                    return chain.proceed(chain.request());
                }
            }
        } catch (Throwable throwable) {
            // The original throwable, including a checked IOException, reaches OkHttp unwrapped,
            // so callers see its real type.
            throw sneakyThrow(throwable);
        }
    }

    // Printable ASCII stays as it is; any other character becomes '?', since OkHttp refuses header
    // values outside that range (a device model such as "Télé" gives "T?l?").
    private static String asciiSafe(String value) {
        // Sized to the input length because each input char yields exactly one output char.
        StringBuilder builder = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            builder.append(c >= ' ' && c <= '~' ? c : '?');
        }
        return builder.toString();
    }

    // Rethrows any exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable passes through unchanged. The
        // RuntimeException return type lets callers write "throw sneakyThrow(...)" to satisfy flow
        // analysis.
        throw (T) thrown;
    }
}
