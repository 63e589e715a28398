package app.channel;

/**
 * Holds the suspended state of verifyPurchase between resumptions.
 */
public final class VerifyPurchaseContinuation extends s4.c_2 {
    public Object result;
    public int label;
    public final BillingRepository repository;

    public VerifyPurchaseContinuation(BillingRepository billingRepository, s4.c_2 continuation) {
        super(continuation);
        this.repository = billingRepository;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        // The sign bit flags a resume, so verifyPurchase reuses this object.
        this.label |= Integer.MIN_VALUE;
        return this.repository.verifyPurchase(this);
    }
}
