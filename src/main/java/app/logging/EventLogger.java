package app.logging;

import app.base.BaseViewModel;
import app.channel.AccountRepository;
import app.channel.BillingRepository;

/**
 * View model that launches a logging coroutine for a key and value.
 */
public final class EventLogger extends BaseViewModel {
    public final BillingRepository sink;
    public int count;
    public final AccountRepository scope;

    /**
     * Returns at once; the logging runs in a PurchaseQrPoller started by launch with flag 2.
     */
    public final void logEvent(String key, long value) {
        launch(this, new PurchaseQrPoller(value, this, key, null), 2);
    }

    public EventLogger(BillingRepository logger, AccountRepository scope) {
        this.sink = logger;
        this.scope = scope;
    }
}
