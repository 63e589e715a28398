package app.price;

import androidx.recyclerview.widget.DiffUtil;

import app.billing.SubscriptionItem;

/**
 * PriceAdapter's diff: a row is the same package when the package ids match, and unchanged when the
 * whole item (package, offer, click) is equal.
 */
public final class PackageItemCallback extends DiffUtil.ItemCallback<SubscriptionItem> {
   @Override
   public boolean areItemsTheSame(SubscriptionItem oldItem, SubscriptionItem newItem) {
      return oldItem.item.getId() == newItem.item.getId();
   }

   @Override
   public boolean areContentsTheSame(SubscriptionItem oldItem, SubscriptionItem newItem) {
      return oldItem.equals(newItem);
   }
}
