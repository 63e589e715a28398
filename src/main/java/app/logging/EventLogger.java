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
     * Returns at once; the poll runs in a PurchaseQrPoller started in this model's scope.
     */
    public final void pollPurchase(String token, long delayMillis) {
        launchTask(new PurchaseQrPoller(delayMillis, this, token));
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
