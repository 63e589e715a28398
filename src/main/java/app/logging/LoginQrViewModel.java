/*
 * Drives a QR login: refreshQr counts each attempt and launches a LoginQrFlow, while startLogin
 * launches a LoginQrPoller with a delay and a token. Refreshes are skipped while the loading state
 * is true. The eleventh counted refresh since the last reset posts a QrPollResult with an empty
 * url instead.
 */
package app.logging;

import app.base.StateViewModel;
import app.channel.AccountRepository;
import app.context.AppContext;
import app.logger.Logger;

import kotlin.jvm.internal.Intrinsics;

public final class LoginQrViewModel extends StateViewModel {
    public final AccountRepository dataSource;
    public int retryCount;
    public int counter;
    public final AppContext repository;

    public LoginQrViewModel(AppContext repository, AccountRepository dataSource) {
        this.repository = repository;
        this.dataSource = dataSource;
    }

    public final void refreshQr(String deviceName, boolean reset) {
        Intrinsics.checkNotNullParameter(deviceName, "deviceName");
        // Passing true restarts the count, so this call is counted as attempt 1.
        if (reset) {
            this.retryCount = 0;
        }
        // No value set yet counts as not loading.
        Boolean loading = getLoadingState().getValue();
        if (loading == null ? false : loading) {
            return;
        }

        // Calls skipped while loading are not counted; after 10 prior attempts this one makes 11
        // and stops.
        this.retryCount++;
        if (this.retryCount > 10) {
            Logger.tag("LoginQRModel")
                    .info("\u5237\u65b0\u8fbe\u5230\u6b21\u6570\u4e0a\u9650 " + this.retryCount);
            // The posted result has an empty url, expired false and retryable true.
            post(new QrPollResult("", false, true));
            reset();
            return;
        }

        // The flow is built before reset is called and launched after it.
        LoginQrFlow flow = new LoginQrFlow(this, deviceName);
        reset();
        launchTask(flow);
    }

    public final void startLogin(long delayMillis, String qrToken, String deviceName) {
        launchTask(new LoginQrPoller(delayMillis, this, deviceName, qrToken));
    }
}
