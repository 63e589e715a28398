/*
 * Focus listener for one item of a column, tied to that item's adapter position. It stores the
 * focus flag in the column's UIState and, on gaining focus, records the focused group or channel
 * there. A focused group is also marked selected and passed to the parent manager through
 * updateGroup.
 */
package app.channels;

import android.view.View;

import app.channel2.ChannelGroup;

import com.evlara.tv.app.ui.channel.RecyclerManager;
import com.evlara.tv.app.ui.channel.UIState;
import com.evlara.tv.repository.entity.ChannelSummary;

import java.util.ArrayList;

public final class RecyclerFocusListener implements View.OnFocusChangeListener {
	public final RecyclerManager manager;
	public final int position;

	public RecyclerFocusListener(RecyclerManager recyclerManager, int i) {
		this.manager = recyclerManager;
		this.position = i;
	}

	@Override // android.view.View.OnFocusChangeListener
	public final void onFocusChange(View view, boolean z) {
		RecyclerManager recyclerManager = this.manager;
		UIState state = recyclerManager.state;
		state.focused = z;
		if (z) {
			int m = recyclerManager.indexOfState(state);
			// Clears the highlight on the row the old state pointed to before that state is
			// overwritten, so it cannot stay lit beside the new row.
			View selectedView = m >= 0 ? recyclerManager.layoutManager.findViewByPosition(m) : null;
			if (selectedView != null) {
				selectedView.setSelected(false);
			}
			int i2 = this.position;
			ArrayList arrayList = recyclerManager.groups;
			// groups come first in the adapter, channels follow them
			if (i2 >= 0 && i2 < arrayList.size()) {
				view.setSelected(true);
				Object obj = arrayList.get(i2);
				ChannelGroup localInstallation = (ChannelGroup) obj;
				UIState groupState = recyclerManager.state;
				groupState.id = localInstallation.id;
				groupState.type = localInstallation.type;
				groupState.focused = true;
				RecyclerManager recyclerManager2 = recyclerManager.parent;
				if (recyclerManager2 != null) {
					recyclerManager2.updateGroup(localInstallation, true, false);
					return;
				}
				return;
			}
			int size = arrayList.size();
			ArrayList arrayList2 = recyclerManager.channels;
			// Positions past the groups index into the channels: with 3 groups, position 5 is
			// channel 2. A position outside both ranges changes nothing beyond the focus flag.
			if (i2 - size >= arrayList2.size() || size > i2) {
				return;
			}
			Object obj2 = arrayList2.get(i2 - arrayList.size());
			ChannelSummary channelSummary = (ChannelSummary) obj2;
			UIState channelState = recyclerManager.state;
			channelState.id = channelSummary.id;
			channelState.type = "";
			channelState.focused = true;
		}
	}
}
