package app.billing;

import com.evlara.tv.repository.entity.PackageInfo;

import ui.ItemClickCallback;

/**
 * List entry holding package info, its Play offer (possibly null) and a click callback.
 */
public final class SubscriptionItem {
    public final PackageInfo item;
    public final ItemClickCallback onItemClicked;
    public final PlaySubscriptionOffer offer;

    public SubscriptionItem(PackageInfo item, PlaySubscriptionOffer subscriptionOffer, ItemClickCallback onItemClicked) {
        A4.i.e(item, "item");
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
        if (!A4.i.a(this.item, other.item)) {
            return false;
        }
        if (!A4.i.a(this.offer, other.offer)) {
            return false;
        }
        // The callback is part of equality and the hash, so items with equal data but different
        // callbacks are unequal.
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
