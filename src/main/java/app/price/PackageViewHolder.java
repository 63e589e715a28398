package app.price;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evlara.tv.databinding.ItemPackageBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * One package row of PriceAdapter. A click runs the bound row's onItemClicked; clicks within 300 ms
 * of the last accepted one are dropped.
 */
public final class PackageViewHolder extends RecyclerView.ViewHolder {
   public final ItemPackageBinding binding;
   public Function0<Unit> onItemClicked;
   private long lastClickTime;

   public PackageViewHolder(ViewGroup parent) {
      this(ItemPackageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
   }

   private PackageViewHolder(ItemPackageBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
      binding.getRoot().setOnClickListener(view -> {
         long now = SystemClock.elapsedRealtime();
         if (now - lastClickTime >= 300L && onItemClicked != null) {
            lastClickTime = now;
            onItemClicked.invoke();
         }
      });
   }
}
