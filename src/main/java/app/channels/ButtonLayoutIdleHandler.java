package app.channels;

import android.os.MessageQueue;
import android.view.View;

import com.evlara.tv.app.ui.channel.ChannelsFragment;

import kotlin.reflect.KProperty;

public final class ButtonLayoutIdleHandler implements MessageQueue.IdleHandler {
	public final ChannelsFragment fragment;

	public ButtonLayoutIdleHandler(ChannelsFragment channelsFragment) {
		this.fragment = channelsFragment;
	}

	@Override // android.os.MessageQueue.IdleHandler
	public final boolean queueIdle() {
		KProperty[] properties = ChannelsFragment.bindingProperties;
		View view = this.fragment.getBinding8().buttonLayout;
		view.setVisibility(0);
		return false;
	}
}
