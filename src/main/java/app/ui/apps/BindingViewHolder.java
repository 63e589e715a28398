/*
 * Inflates the check_image_text row layout for a RecyclerView and keeps the generated binding, so
 * an adapter can fill the row's views without looking them up again.
 */
package app.ui.apps;

import app.databinding.CheckImageTextBinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evlara.tv.R;

import kotlin.jvm.internal.Intrinsics;

public final class BindingViewHolder extends RecyclerView.ViewHolder {
    public final CheckImageTextBinding binding;

    public BindingViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself. The parent is
        // still passed so the root gets the right layout params.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.check_image_text, parent, false));
        CheckImageTextBinding bind = CheckImageTextBinding.bind(this.itemView);
        Intrinsics.checkNotNullExpressionValue(bind, "bind(...)");
        this.binding = bind;
    }
}
