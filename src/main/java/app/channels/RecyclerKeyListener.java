/*
 * Key listener for a column item that consumes a D-pad key-down in only three cases: down on the
 * column's last item, left when the child manager accepts initial focus, and right when the parent
 * manager does.
 */
package app.channels;

import android.view.KeyEvent;
import android.view.View;

import com.evlara.tv.app.ui.channel.RecyclerManager;

public final class RecyclerKeyListener implements View.OnKeyListener {
	public final RecyclerManager manager;
	public final int position;

	public RecyclerKeyListener(RecyclerManager recyclerManager, int i) {
		this.manager = recyclerManager;
		this.position = i;
	}

	@Override // android.view.View.OnKeyListener
	public final boolean onKey(View view, int i, KeyEvent keyEvent) {
		// Action 0 is ACTION_DOWN, so key-up events always pass on unhandled.
		if (keyEvent.getAction() != 0) {
			return false;
		}
		RecyclerManager recyclerManager = this.manager;
		// consume down on the last item and left/right when a neighbour column takes the focus
		switch (i) {
			case 20:
				// Returning true on the last item stops focus from moving out below the column.
				if (this.position != recyclerManager.getItemCount() - 1) {
					return false;
				}
				break;
			case 21:
				RecyclerManager recyclerManager2 = recyclerManager.child;
				if (recyclerManager2 == null || !recyclerManager2.requestInitialFocus(view)) {
					return false;
				}
				break;
			case 22:
				RecyclerManager recyclerManager3 = recyclerManager.parent;
				if (recyclerManager3 == null || !recyclerManager3.requestInitialFocus(view)) {
					return false;
				}
				break;
			default:
				return false;
		}
		return true;
	}
}
