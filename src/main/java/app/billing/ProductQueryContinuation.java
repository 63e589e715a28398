/*
 * Holds state for re-entering SubscriptionViewModel.acknowledgePurchase: p stores its argument in
 * result, sets the top bit of label and calls the static acknowledgePurchase with the saved
 * repository, null and this object.
 */
package app.billing;

public final class ProductQueryContinuation extends s4.c_2 {
    public SubscriptionViewModel repositoryRef;
    public Object result;
    public final SubscriptionViewModel repository;
    public int label;

    public ProductQueryContinuation(SubscriptionViewModel subscriptionViewModel, s4.c_2 continuation) {
        super(continuation);
        this.repository = subscriptionViewModel;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        SubscriptionViewModel subscriptionViewModel = this.repository;
        return SubscriptionViewModel.acknowledgePurchase(subscriptionViewModel, null, this);
    }
}
