package app.channels;

import android.os.SystemClock;
import android.view.View;

import app.log.LoggerFactory;
import app.loading.load;
import app.logging.ChannelSyncer;
import app.logging.DispatchLambda;
import app.logging.SessionSyncFlow;

import com.evlara.tv.app.ui.channel.ChannelsFragment;
import com.evlara.tv.repository.entity.ChannelSummary;

import kotlin.jvm.internal.Ref;
import kotlin.reflect.KProperty;

/**
 * kind 0 starts smart connection with the empty channel; other kinds refresh the channel list.
 * Both share a 300 ms throttle.
 */
public final class ChannelClickListener implements View.OnClickListener {
	public final int kind;
	public final Ref.LongRef clickThrottle;
	public final ChannelsFragment fragment;

	public ChannelClickListener(Ref.LongRef longRef, ChannelsFragment channelsFragment, int i) {
		this.kind = i;
		this.clickThrottle = longRef;
		this.fragment = channelsFragment;
	}

	@Override // android.view.View.OnClickListener
	public final void onClick(View view) {
		ChannelsFragment channelsFragment = this.fragment;
		Ref.LongRef lastClick = this.clickThrottle;
		switch (this.kind) {
			case 0:
				long elapsedRealtime = SystemClock.elapsedRealtime();
				// Clicks within 300 ms of the last accepted one are dropped. For example, with the
				// last at 1000, a click at 1250 is ignored and one at 1300 is accepted.
				if (elapsedRealtime - lastClick.element >= 300) {
					lastClick.element = elapsedRealtime;
					LoggerFactory.tag("ChannelsFragment").info("click smart connection");
					ChannelsFragment.onChannelSelected(channelsFragment, ChannelSummary.EMPTY);
					return;
				}
				return;
			default:
				long elapsedRealtime2 = SystemClock.elapsedRealtime();
				if (elapsedRealtime2 - lastClick.element >= 300) {
					lastClick.element = elapsedRealtime2;
					KProperty[] properties = ChannelsFragment.bindingProperties;
					ChannelSyncer channelSyncer = (ChannelSyncer) ((l4.e_2) channelsFragment.channelViewModel).getValue();
					// No refresh starts while the syncer is loading, yet the throttle timestamp
					// was already updated.
					if (!channelSyncer.loading) {
						ChannelSyncer channelSyncer2 = (ChannelSyncer) ((l4.e_2) channelsFragment.channelViewModel).getValue();
						ChannelsFragmentLambda channelsFragmentLambda = new ChannelsFragmentLambda(channelsFragment, true);
						SessionSyncFlow sessionSyncFlow = new SessionSyncFlow(false, channelSyncer2, null);
						new load(channelsFragmentLambda, new DispatchLambda(channelSyncer2, 0, sessionSyncFlow));
						return;
					}
					return;
				}
				return;
		}
	}
}
