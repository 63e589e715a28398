/*
 * Wraps a given row view as a holder with no state of its own.
 */
package app.price;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class PriceViewHolder extends ViewHolder {
   public PriceViewHolder(View v) {
      super(v);
   }
}
