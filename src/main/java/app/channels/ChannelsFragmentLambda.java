/*
 * One-argument callbacks that load the channel list into the fragment, with kind choosing the
 * role. Kind 2 wires a ModelBinder: loading goes to a kind 0 lambda, errors go to showFailure and
 * data goes to a kind 1 lambda, all sharing this flag. Kind 0 drives the fragment's rotation
 * animator. Kind 1 wraps the loaded groups in a root group and gives each column a UIState taken
 * from a saved channel id or from stored states. It then loads the root into the first column and
 * reveals the container once the queue is idle.
 */
package app.channels;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Looper;

import app.channel2.ChannelGroup;
import app.connection.ConnectionState;
import app.databinding.MainFocusBinding;
import app.main.MainViewModel;
import app.result.Failure;

import com.evlara.tv.app.application.PandaApplicationImpl;
import com.evlara.tv.app.model.base.ModelBinder;
import com.evlara.tv.app.ui.channel.ChannelsFragment;
import com.evlara.tv.app.ui.channel.RecyclerManager;
import com.evlara.tv.app.ui.channel.UIState;
import com.evlara.tv.repository.entity.ChannelSummary;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Lambda;

public final class ChannelsFragmentLambda extends Lambda implements Function1 {
	public final int kind;
	public final ChannelsFragment fragment;
	public final boolean flag;

	/**
	 * This constructor always builds kind 2, the binder-wiring variant.
	 */
	public ChannelsFragmentLambda(ChannelsFragment channelsFragment, boolean z) {
		super(1);
		this.kind = 2;
		this.fragment = channelsFragment;
		this.flag = z;
	}

	public ChannelsFragmentLambda(boolean z, ChannelsFragment channelsFragment, int i) {
		super(1);
		this.kind = i;
		this.flag = z;
		this.fragment = channelsFragment;
	}

	@Override // kotlin.jvm.functions.Function1
	public final Object invoke(Object obj) {
		switch (this.kind) {
			case 0: {
				boolean booleanValue = (Boolean) obj;
				// Only a true flag drives the animator: a true value starts it or resumes a paused
				// one from its current angle, and a false value pauses it there.
				if (this.flag) {
					Animator objectAnimator = (ObjectAnimator) this.fragment.getDefaultLazy().getValue();
					if (booleanValue) {
						if (objectAnimator.isPaused()) {
							objectAnimator.resume();
						} else {
							objectAnimator.start();
						}
					} else {
						objectAnimator.pause();
					}
				}
				return Unit.INSTANCE;
			}
			case 1: {
				List list = (List) obj;
				// The root: every loaded group as a child, shown in the first column.
				ChannelGroup localInstallation = new ChannelGroup(0, 0, null, null, null, null, null, null, null, 511);
				localInstallation.childGroups.addAll((Collection) list);
				// A true flag, as passed by the refresh click, reapplies the fragment's item width
				// before any states are restored.
				if (this.flag) {
					ChannelsFragment channelsFragment = this.fragment;
					((FocusStateController) channelsFragment.getItemWidthCacheLazy().getValue()).applyWidth(this.fragment.getItemWidth());
				}
				ChannelsFragment channelsFragment2 = this.fragment;
				int selectedId;
				// The saved channel id counts only when connected and the flag is false; otherwise
				// -1 skips the search and the stored states are used.
				if (((PandaApplicationImpl) channelsFragment2.getDi()).getInitializer().getConnectionState() == ConnectionState.CONNECTED && !this.flag) {
					selectedId = ((PandaApplicationImpl) channelsFragment2.getDi()).getSettings().getInt("selectedChannelId", 0);
				} else {
					selectedId = -1;
				}
				FocusStateController controller = (FocusStateController) channelsFragment2.getItemWidthCacheLazy().getValue();
				StateStore store = controller.store;
				String states = "";
				try {
					states = store.getString("states");
				} catch (ClassCastException e) {
					// an unreadable entry counts as no saved states
				}
				int length = states.length();
				List restored = CollectionsKt.emptyList();
				Object found = null;
				List savedStates;
				// Stored text that is empty or fails to decode leaves savedStates as the empty
				// list.
				if (length == 0 || (savedStates = decodeStates(store, states)) == null) {
					savedStates = restored;
				}
				// With a positive id, the path computed below replaces any stored states, even
				// when it comes out empty.
				if (selectedId > 0) {
					for (Object item : localInstallation.channels) {
						if (((ChannelSummary) item).id == selectedId) {
							found = item;
							break;
						}
					}
					ChannelSummary summary = (ChannelSummary) found;
					resolve: {
						if (summary == null) {
							// walk the groups to build the path down to the saved channel
							LinkedList path = new LinkedList<>();
							Iterator iterator = localInstallation.childGroups.iterator();
							ChannelGroup group;
							do {
								if (!iterator.hasNext()) {
									// When no group holds the id, restored stays empty and
									// selectedIndex below becomes -1.
									break resolve;
								}
								group = (ChannelGroup) iterator.next();
							} while (!FocusStateController.findPath(selectedId, group, path));
							// findPath fills path for the first top-level group that holds the id.
							// That group is appended last and the list is reversed, so its state
							// lands at index 0, which goes to the first column.
							path.add(new UIState(group));
							if (path.size() <= 1) {
								restored = CollectionsKt.toList(path);
							} else {
								restored = CollectionsKt.toMutableList((Collection) path);
								Collections.reverse(restored);
							}
						} else {
							UIState state = new UIState();
							state.id = summary.id;
							state.type = "";
							state.focused = true;
							restored = CollectionsKt.listOf(state);
						}
					}
					// Index of the deepest restored column, for example 2 for a three-state path.
					store.putInt("selectedIndex", restored.size() - 1);
					savedStates = restored;
				}
				int size = savedStates.size();
				// States go to managers by position, so more states than managers would make
				// get(i) throw.
				for (int i = 0; i < size; i++) {
					RecyclerManager recyclerManager = (RecyclerManager) controller.managers.get(i);
					UIState state = (UIState) savedStates.get(i);
					recyclerManager.state = state;
				}
				MainFocusBinding binding = channelsFragment2.getBinding();
				// Posted to run on a later turn of the message loop, not inline: the column widths
				// for the restored selectedIndex.
				binding.secondFocus.post(channelsFragment2::updateItemWidths);
				Object first = this.fragment.recyclerManagers.get(0);
				((RecyclerManager) first).updateGroup(localInstallation, false, true);
				// Idle handlers run only once no message is due, so the container appears after
				// the posted width update has run.
				Looper.myQueue().addIdleHandler(new ButtonLayoutIdleHandler(this.fragment));
				((MainViewModel) this.fragment.getMainViewModel().getValue()).onChannelsLoaded();
				return Unit.INSTANCE;
			}
			default: {
				ModelBinder load = (ModelBinder) obj;
				boolean z = this.flag;
				ChannelsFragment channelsFragment3 = this.fragment;
				load.setOnLoading(new ChannelsFragmentLambda(z, channelsFragment3, 0));
				load.setOnError(failure -> {
					channelsFragment3.showFailure((Failure) failure);
					return Unit.INSTANCE;
				});
				load.observe(channelsFragment3, new ChannelsFragmentLambda(z, channelsFragment3, 1));
				return Unit.INSTANCE;
			}
		}
	}

	// A saved list that does not parse counts as none.
	private static List decodeStates(StateStore store, String states) {
		// Reads the JSON with an adapter for List<UIState> taken from the holder's storage. An
		// IOException yields null, which the caller treats as no saved states.
		try {
			return (List) store.holder.storage.adapter(Types.newParameterizedType(List.class, UIState.class)).fromJson(states);
		} catch (IOException e) {
			return null;
		}
	}
}
