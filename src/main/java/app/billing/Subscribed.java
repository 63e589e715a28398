/*
 * A SubscriptionState variant carrying a SubscriptionInfo that the constructor requires to be
 * non-null. Equality, hashing and the string form all delegate to that info, so two instances
 * holding equal info compare equal.
 */
package app.billing;

import kotlin.jvm.internal.Intrinsics;

import state.SubscriptionState;

import com.evlara.tv.repository.entity.SubscriptionInfo;

public final class Subscribed extends SubscriptionState {
    public final SubscriptionInfo subscriptionInfo;

    public Subscribed(SubscriptionInfo subscriptionInfo) {
        super();
        // Fails here on null rather than later in equals or hashCode.
        Intrinsics.checkNotNullParameter(subscriptionInfo, "subscriptionInfo");
        this.subscriptionInfo = subscriptionInfo;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Subscribed)) {
            return false;
        }
        Subscribed other = (Subscribed) obj;
        if (!Intrinsics.areEqual(this.subscriptionInfo, other.subscriptionInfo)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.subscriptionInfo.hashCode();
    }

    public final String toString() {
        return "Subscribed(subscriptionInfo=" + this.subscriptionInfo + ")";
    }
}
