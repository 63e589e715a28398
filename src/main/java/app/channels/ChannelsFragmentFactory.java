/*
 * Zero-argument factory lambdas for ChannelsFragment, with kind picking what invoke builds. Kind 0
 * gives an endless rotation animator on the fragment's image view and kind 1 a DomainStorageHolder
 * from the fragment's Koin scope. Kinds 2 and 3 return the fragment itself, kind 4 a StateStore,
 * and any other kind a FocusStateController over the column managers.
 */
package app.channels;

import android.animation.ObjectAnimator;

import app.channel.DomainStorageHolder;

import com.evlara.tv.app.ui.channel.ChannelsFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.android.AndroidKoinScopeExtKt;

public final class ChannelsFragmentFactory extends Lambda implements Function0 {
	public final int kind;
	public final ChannelsFragment fragment;

	public ChannelsFragmentFactory(ChannelsFragment channelsFragment, int i) {
		super(0);
		this.kind = i;
		this.fragment = channelsFragment;
	}

	@Override // kotlin.jvm.functions.Function0
	public final Object invoke() {
		ChannelsFragment channelsFragment = this.fragment;
		switch (this.kind) {
			case 0:
				// Each turn runs from 360 to 0 degrees in 800 ms. Repeat mode 1 restarts each
				// cycle, count -1 repeats without end, and a null interpolator keeps the speed
				// constant.
				ObjectAnimator ofFloat = ObjectAnimator.ofFloat(channelsFragment.getBinding().imageView, "rotation", 360.0f, 0.0f);
				ofFloat.setRepeatMode(1);
				ofFloat.setRepeatCount(-1);
				ofFloat.setDuration(800L);
				ofFloat.setInterpolator(null);
				return ofFloat;
			case 1:
				return AndroidKoinScopeExtKt.getKoinScope(channelsFragment).get(Reflection.getOrCreateKotlinClass(DomainStorageHolder.class), null, null);
			case 2:
				return channelsFragment;
			case 3:
				return channelsFragment;
			case 4:
				// Kinds 4 and 5 resolve the injected and channelStore lazies when first
				// invoked.
				return new StateStore(channelsFragment.requireContext(), (DomainStorageHolder) channelsFragment.getInjectedLazy().getValue());
			default:
				return new FocusStateController(channelsFragment.recyclerManagers, (StateStore) channelsFragment.getChannelStoreLazy().getValue());
		}
	}
}
