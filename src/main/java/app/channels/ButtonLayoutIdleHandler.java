/*
 * Makes the fragment's main container visible once the thread's message queue goes idle. Returning
 * false removes this handler after that single run, so the container is revealed only once.
 */
package app.channels;

import android.os.MessageQueue;
import android.view.View;

import com.evlara.tv.app.ui.channel.ChannelsFragment;

public final class ButtonLayoutIdleHandler implements MessageQueue.IdleHandler {
	public final ChannelsFragment fragment;

	public ButtonLayoutIdleHandler(ChannelsFragment channelsFragment) {
		this.fragment = channelsFragment;
	}

	@Override // android.os.MessageQueue.IdleHandler
	public final boolean queueIdle() {
		View view = this.fragment.getBinding().mainContainer;
		view.setVisibility(View.VISIBLE);
		return false;
	}
}
