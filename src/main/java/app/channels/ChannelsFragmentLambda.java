package app.channels;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Looper;

import app.connection.ConnectionState;
import app.databinding.MainFocusBinding;
import app.groups.LocalInstallation;
import app.loading.load;
import app.main.MainViewModel;
import app.runnables.IndexedRunnable;
import app.settings.AppSettings;
import app.vpn.ReferenceLambda;

import com.evlara.tv.app.application.PandaApplicationImpl;
import com.evlara.tv.app.ui.channel.ChannelsFragment;
import com.evlara.tv.app.ui.channel.RecyclerManager;
import com.evlara.tv.app.ui.channel.UIState;
import com.evlara.tv.repository.entity.ChannelSummary;

import i4.L_2;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

import m4.r_2;

/**
 * kind 2 wires a load: loading toggles the animator (kind 0), and loaded groups fill the columns
 * (kind 1).
 */
public final class ChannelsFragmentLambda extends Lambda implements Function1 {
	public final int kind;
	public final ChannelsFragment fragment;
	public final boolean flag;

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
				// Acts only when flag is set. A paused animator resumes where it stopped instead
				// of restarting.
				if (this.flag) {
					Animator objectAnimator = (ObjectAnimator) this.fragment.fragmentCallbacks.getValue();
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
				LocalInstallation localInstallation = new LocalInstallation(0, 0, null, null, null, null, null, null, null, 511);
				localInstallation.level3.addAll((Collection) list);
				if (this.flag) {
					ChannelsFragment channelsFragment = this.fragment;
					KProperty[] properties = ChannelsFragment.bindingProperties;
					((FocusStateController) ((l4.e_2) channelsFragment.stateController).getValue()).applyWidth(this.fragment.mcNumberFormat);
				}
				ChannelsFragment channelsFragment2 = this.fragment;
				KProperty[] properties = ChannelsFragment.bindingProperties;
				int selectedId;
				// The saved channel is restored only when connected and flag is false. Otherwise
				// -1 skips the restore below, as 0 would.
				if (((PandaApplicationImpl) channelsFragment2.getApp()).getInitializer().connectionState == ConnectionState.CONNECTED && !this.flag) {
					selectedId = ((AppSettings) ((PandaApplicationImpl) channelsFragment2.getApp()).getSettings()).getInt("selectedChannelId", 0);
				} else {
					selectedId = -1;
				}
				FocusStateController controller = (FocusStateController) ((l4.e_2) channelsFragment2.stateController).getValue();
				StateStore store = controller.store;
				String states = "";
				try {
					states = store.getString("states");
				} catch (d6.a_2 e) {
					// an unreadable entry counts as no saved states
				}
				int length = states.length();
				List restored = r_2.q;
				Object found = null;
				List savedStates;
				// An empty string, or a decode that yields null, keeps restored's initial list.
				if (length == 0 || (savedStates = (List) store.holder.serializer.b(L_2.f(UIState.class), j4.e_2.a, null).b(states)) == null) {
					savedStates = restored;
				}
				// A saved channel id overrides stored states, either directly for a top-level
				// channel or through the group path leading to it.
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
							Iterator iterator = localInstallation.level3.iterator();
							LocalInstallation group;
							do {
								if (!iterator.hasNext()) {
									// If no group contains the id, restored keeps its initial list
									// and is still used below.
									break resolve;
								}
								group = (LocalInstallation) iterator.next();
							} while (!FocusStateController.findPath(selectedId, group, path));
							// The top group's state is appended last; reversing the copy puts it
							// first.
							path.add(new UIState(group));
							if (path.size() <= 1) {
								restored = m4.j_2.q0(path);
							} else {
								restored = m4.j_2.s0(path);
								Collections.reverse(restored);
							}
						} else {
							UIState state = new UIState(0, null, false, 0, 15, null);
							state.id = summary.id;
							state.type = "";
							state.focused = true;
							restored = m4.k_2.x(new UIState[]{state});
						}
					}
					// selectedIndex points at the deepest state; for example, a three-state path
					// stores 2.
					store.putInt("selectedIndex", restored.size() - 1);
					savedStates = restored;
				}
				int size = savedStates.size();
				// controller.managers must have at least as many entries as savedStates.
				for (int i = 0; i < size; i++) {
					RecyclerManager recyclerManager = (RecyclerManager) controller.managers.get(i);
					UIState state = (UIState) savedStates.get(i);
					recyclerManager.state = state;
				}
				MainFocusBinding binding = channelsFragment2.getBinding8();
				IndexedRunnable runnable = new IndexedRunnable(3, channelsFragment2);
				// Posted to run on a later turn of the message loop, not inline.
				binding.secondFocus.post(runnable);
				Object first = this.fragment.recyclerManagers.get(0);
				((RecyclerManager) first).updateGroup(localInstallation, false, true);
				// buttonLayout is revealed only once the main queue is idle, after the columns are
				// filled.
				Looper.myQueue().addIdleHandler(new ButtonLayoutIdleHandler(this.fragment));
				((MainViewModel) ((l4.e_2) this.fragment.mainViewModel).getValue()).onChannelsLoaded();
				return Unit.INSTANCE;
			}
			default: {
				load load = (load) obj;
				boolean z = this.flag;
				ChannelsFragment channelsFragment3 = this.fragment;
				// Both handlers are set before observe() is called.
				load.onLoading = new ChannelsFragmentLambda(z, channelsFragment3, 0);
				load.onError = new ReferenceLambda(1, channelsFragment3, ChannelsFragment.class, "consumeError", "consumeError(Lcom/evlara/tv/repository/resource/Resource$Failure;)V", 0, 14);
				load.observe(channelsFragment3, new ChannelsFragmentLambda(z, channelsFragment3, 1));
				return Unit.INSTANCE;
			}
		}
	}
}
