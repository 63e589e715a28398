package app.logging;

import app.base.LoadingTask;
import app.base.StateViewModel;
import app.channel.AccountRepository;
import app.core.AppContext;
import app.log.LoggerFactory;

import androidx.lifecycle.U_2;

public final class LoginQrViewModel extends StateViewModel {
    public final AccountRepository dataSource;
    public int retryCount;
    public int counter;
    public final AppContext repository;

    public LoginQrViewModel(AppContext repository, AccountRepository dataSource) {
        this.repository = repository;
        this.dataSource = dataSource;
    }

    /**
     * reset restarts the retry count. The call is ignored while loading is true, and an ignored
     * call does not count as a retry.
     */
    public final void refreshQr(String deviceName, boolean reset) {
        A4.i.e(deviceName, "deviceName");
        if (reset) {
            this.retryCount = 0;
        }
        Object value = loadingState.e;
        // The C_2.k sentinel means no value was set yet, which counts as not loading.
        Boolean loading = (Boolean) (value == androidx.lifecycle.C_2.k ? null : value);
        if (loading == null ? false : loading) {
            return;
        }

        this.retryCount++;
        // The count starts at 1, so ten refreshes run and the eleventh without reset gives up and
        // posts an empty, retryable result.
        if (this.retryCount > 10) {
            LoggerFactory.tag("LoginQRModel")
                    .log(com.google.android.gms.internal.measurement.M_2.k("\u5237\u65b0\u8fbe\u5230\u6b21\u6570\u4e0a\u9650 ", this.retryCount));
            post(new QrPollResult("", false, true));
            reset();
            return;
        }

        LoginQrFlow flow = new LoginQrFlow(this, deviceName, null);
        reset();
        R5.y_2.q(U_2.h(this), null, new LoadingTask(false, this, flow, null), 3);
    }

    public final void startLogin(long delayMillis, String url, String jsonData) {
        StateViewModel.launchTask(this, new LoginQrPoller(delayMillis, this, jsonData, url, null), 2);
    }
}
