/*
 * Row holder for a channel group list; it binds an ImageTitleBinding to a freshly inflated item
 * view.
 */
package app.channels;

import app.databinding.ImageTitleBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class ChannelGroupViewHolder extends RecyclerView.ViewHolder {
	public final ImageTitleBinding binding;

	public ChannelGroupViewHolder(ViewGroup viewGroup) {
		this(inflateItem(viewGroup));
	}

	private ChannelGroupViewHolder(View view) {
		super(view);
		ImageTitleBinding bind = ImageTitleBinding.bind(view);
		this.binding = bind;
	}

	private static View inflateItem(ViewGroup viewGroup) {
		// The parent supplies the layout params, and false leaves attaching the view to the
		// RecyclerView.
		return LayoutInflater.from(viewGroup.getContext()).inflate(2131558461, viewGroup, false);
	}
}
