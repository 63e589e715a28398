package app.ui.apps;

import app.databinding.CheckImageTextBinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evlara.tv.R;

import y0.h0_2;

public final class BindingViewHolder extends h0_2 {
    public final CheckImageTextBinding binding;

    public BindingViewHolder(ViewGroup parent) {
        A4.i.e(parent, "parent");
        // attachToRoot is false because RecyclerView attaches item views itself; attaching here
        // would add the view twice.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.check_image_text, parent, false));
        CheckImageTextBinding bind = CheckImageTextBinding.bind(this.itemView);
        A4.i.d(bind, "bind(...)");
        this.binding = bind;
    }
}
