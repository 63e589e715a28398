/*
 * Row holder for a single channel; it binds a DualIconTextBinding to a freshly inflated item view.
 */
package app.channels;

import app.databinding.DualIconTextBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class ChannelViewHolder extends RecyclerView.ViewHolder {
	public final DualIconTextBinding binding;

	public ChannelViewHolder(ViewGroup viewGroup) {
		this(inflateItem(viewGroup));
	}

	private ChannelViewHolder(View view) {
		super(view);
		DualIconTextBinding bind = DualIconTextBinding.bind(view);
		this.binding = bind;
	}

	private static View inflateItem(ViewGroup viewGroup) {
		// The parent supplies the layout params, and false leaves attaching the view to the
		// RecyclerView.
		return LayoutInflater.from(viewGroup.getContext()).inflate(2131558460, viewGroup, false);
	}
}
