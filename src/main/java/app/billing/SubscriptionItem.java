/*
 * Combines a package with the Play offer chosen for it, which may be null, and a callback for when
 * the item is clicked. Equality and hashing include all three fields, so two items are equal only
 * when their callbacks are equal too.
 */
package app.billing;

import kotlin.jvm.internal.Intrinsics;

import com.evlara.tv.repository.entity.PackageInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SubscriptionItem {
    public final PackageInfo item;
    public final Function0<Unit> onItemClicked;
    /**
     * May be null when no offer was selected for the package; hashCode counts null as 0.
     */
    public final PlaySubscriptionOffer offer;

    public SubscriptionItem(PackageInfo item, PlaySubscriptionOffer subscriptionOffer, Function0<Unit> onItemClicked) {
        Intrinsics.checkNotNullParameter(item, "item");
        this.item = item;
        this.offer = subscriptionOffer;
        this.onItemClicked = onItemClicked;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SubscriptionItem)) {
            return false;
        }
        SubscriptionItem other = (SubscriptionItem) obj;
        if (!Intrinsics.areEqual(this.item, other.item)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.offer, other.offer)) {
            return false;
        }
        // The callback is compared with its own equals, which for a function object without an
        // override means the same instance.
        if (!this.onItemClicked.equals(other.onItemClicked)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int hashCode = this.item.hashCode() * 31;
        PlaySubscriptionOffer playSubscriptionOffer = this.offer;
        return this.onItemClicked.hashCode() + ((hashCode + (playSubscriptionOffer == null ? 0 : playSubscriptionOffer.hashCode())) * 31);
    }

    public final String toString() {
        return "SubscriptionItem(item=" + this.item + ", offer=" + this.offer + ", onItemClicked=" + this.onItemClicked + ")";
    }
}
