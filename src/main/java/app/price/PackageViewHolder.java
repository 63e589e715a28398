package app.price;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evlara.tv.databinding.ItemPackageBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import extensions.ClickExtensionsKt;

/**
 * One package row of PriceAdapter. A click runs the bound row's onItemClicked (debounced as the
 * app's other clicks).
 */
public final class PackageViewHolder extends RecyclerView.ViewHolder {
   public final ItemPackageBinding binding;
   public Function0<Unit> onItemClicked;

   public PackageViewHolder(ViewGroup parent) {
      this(ItemPackageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
   }

   private PackageViewHolder(ItemPackageBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
      ClickExtensionsKt.setOnDebouncedClickListener(binding.getRoot(), view -> {
         if (onItemClicked != null) {
            onItemClicked.invoke();
         }
         return Unit.INSTANCE;
      });
   }
}
