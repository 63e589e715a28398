/*
 * Holds state for re-entering SubscriptionViewModel.queryPurchases: p saves its argument in
 * result, ORs Integer.MIN_VALUE into label and calls queryPurchases on the repository with null
 * and this object.
 */
package app.billing;

public final class StateContinuation extends s4.c_2 {
    public String name;
    public Object result;
    public final SubscriptionViewModel repository;
    public int label;

    public StateContinuation(SubscriptionViewModel subscriptionViewModel, s4.c_2 continuation) {
        super(continuation);
        this.repository = subscriptionViewModel;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        SubscriptionViewModel subscriptionViewModel = this.repository;
        return subscriptionViewModel.queryPurchases(null, this);
    }
}
