package app.logging;

import app.base.StateViewModel;
import app.channel.AccountRepository;
import app.channel.BillingRepository;

/**
 * View model that launches a logging coroutine for a key and value.
 */
public final class EventLogger extends StateViewModel {
    public final BillingRepository sink;
    public int count;
    public final AccountRepository scope;

    /**
     * Returns at once; the logging runs in a PurchaseQrPoller started in this model's scope.
     */
    public final void logEvent(String key, long value) {
        launchTask(new PurchaseQrPoller(value, this, key));
    }

    /** Asks for a new purchase session: the first load of the purchase screens and their refresh taps. */
    public final void loadQrCode() {
        launchTask(new PurchaseQrFlow(this));
    }

    public EventLogger(BillingRepository logger, AccountRepository scope) {
        this.sink = logger;
        this.scope = scope;
    }
}
