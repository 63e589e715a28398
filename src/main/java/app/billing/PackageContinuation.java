/*
 * Holds state for re-entering SubscriptionViewModel.queryProductDetails: the fields keep values
 * between entries, and p saves the value it gets in result, ORs Integer.MIN_VALUE into label and
 * calls queryProductDetails again with null and this object.
 */
package app.billing;

import com.evlara.tv.repository.entity.PackageInfo;

import java.util.List;

public final class PackageContinuation extends s4.c_2 {
    public SubscriptionViewModel repositoryRef;
    public PackageInfo packageInfo;
    public Object result;
    public final SubscriptionViewModel repository;
    public int label;
    public List packages;

    public PackageContinuation(SubscriptionViewModel subscriptionViewModel, s4.c_2 continuation) {
        super(continuation);
        this.repository = subscriptionViewModel;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        SubscriptionViewModel subscriptionViewModel = this.repository;
        return subscriptionViewModel.queryProductDetails(null, this);
    }
}
