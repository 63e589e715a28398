/*
 * Shows exactly one fixed row. getItemCount is always 1, onCreateViewHolder inflates the
 * ItemTextBinding layout into a PriceViewHolder, and binding sets nothing, so the row shows
 * whatever its layout defines.
 */
package app.price;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import databinding.ItemTextBinding;
import intrinsics.Intrinsics;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class SingleItemAdapter extends Adapter {
   @Override
   public final int getItemCount() {
      return 1;
   }

   @Override
   public final void onBindViewHolder(ViewHolder holder, int position) {
      // the row has no data to bind
      PriceViewHolder priceHolder = (PriceViewHolder)holder;
   }

   @Override
   public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      // attachToParent is false because RecyclerView adds the row itself; the parent is still
      // passed so the layout's params resolve against it.
      ItemTextBinding binding = ItemTextBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
      Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
      TextView root = binding.root;
      return new PriceViewHolder(root);
   }
}
