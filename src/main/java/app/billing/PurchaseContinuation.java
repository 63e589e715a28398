/*
 * Holds state for re-entering the static SubscriptionViewModel.launchBillingFlow, with userInfo
 * and packageInfo as slots for values kept between entries. p stores the value it gets in result,
 * sets the top bit of label and calls launchBillingFlow with the repository, two nulls and itself.
 */
package app.billing;

import com.evlara.tv.repository.entity.PackageInfo;
import com.evlara.tv.repository.entity.UserInfo;

public final class PurchaseContinuation extends s4.c_2 {
    public SubscriptionViewModel repositoryRef;
    public UserInfo userInfo;
    public PackageInfo packageInfo;
    public Object result;
    public final SubscriptionViewModel repository;
    public int label;

    public PurchaseContinuation(SubscriptionViewModel subscriptionViewModel, s4.c_2 continuation) {
        super(continuation);
        this.repository = subscriptionViewModel;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        SubscriptionViewModel subscriptionViewModel = this.repository;
        return SubscriptionViewModel.launchBillingFlow(subscriptionViewModel, null, null, this);
    }
}
