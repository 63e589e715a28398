package app.channels;

import app.channel2.ChannelGroup;

import com.evlara.tv.app.ui.channel.RecyclerManager;
import com.evlara.tv.app.ui.channel.UIState;
import com.evlara.tv.repository.entity.ChannelSummary;
import com.squareup.moshi.Types;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the picker's columns and their saved selections: what put stores when the picker closes
 * is what ChannelsFragmentLambda restores when it opens again.
 */
public final class FocusStateController {
	public final List<RecyclerManager> managers;
	public final StateStore store;

	public FocusStateController(List<RecyclerManager> managers, StateStore store) {
		this.managers = managers;
		this.store = store;
	}

	/**
	 * Gives every column the plain width, so no column is widened (a reload starts over).
	 */
	public final void applyWidth(int width) {
		for (RecyclerManager manager : this.managers) {
			manager.setWidth(width);
		}
	}

	/**
	 * Stores each column's selection as "states", and as "selectedIndex" the column wider than
	 * width, the one that held the focus (0 when none is wider).
	 */
	public final void put(int width) {
		ArrayList<UIState> states = new ArrayList<>(this.managers.size());
		int selectedIndex = 0;
		for (int i = 0; i < this.managers.size(); i++) {
			RecyclerManager manager = this.managers.get(i);
			states.add(manager.state);
			if (manager.getFocusLayout().getLayoutParams().width > width) {
				selectedIndex = i;
			}
		}
		this.store.putString("states", this.store.holder.storage.adapter(Types.newParameterizedType(List.class, UIState.class)).toJson(states));
		this.store.putInt("selectedIndex", selectedIndex);
	}

	/**
	 * Looks for the channel with this id in group and below it. When found, path holds the
	 * selection of each level from the channel up to the child of group, deepest first (the
	 * caller adds group's own state), and true is returned.
	 */
	public static boolean findPath(int id, ChannelGroup group, LinkedList path) {
		for (ChannelSummary channel : group.channels) {
			if (channel.id == id) {
				// A channel selection has an empty type and holds the focus.
				path.add(new UIState(id, "", true, 0));
				return true;
			}
		}
		for (ChannelGroup child : group.childGroups) {
			if (findPath(id, child, path)) {
				path.add(new UIState(child));
				return true;
			}
		}
		return false;
	}
}
