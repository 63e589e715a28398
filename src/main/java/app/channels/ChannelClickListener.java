/*
 * Throttled click handler for the channels screen, with two behaviours picked by kind: kind 0
 * selects the empty channel summary, and any other kind reloads the channel list unless the syncer
 * is already loading.
 */
package app.channels;

import android.os.SystemClock;
import android.view.View;

import app.logger.Logger;
import app.logging.ChannelSyncer;

import com.evlara.tv.app.ui.channel.ChannelsFragment;
import com.evlara.tv.repository.entity.ChannelSummary;

import kotlin.jvm.internal.Ref;

public final class ChannelClickListener implements View.OnClickListener {
	public final int kind;
	/**
	 * Time of the last accepted click in elapsedRealtime milliseconds; listeners built with the
	 * same LongRef share one throttle.
	 */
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
				// Clicks less than 300 ms after the last accepted one are dropped and leave the
				// timestamp alone: after a click accepted at 1000, a click at 1200 is ignored and
				// one at 1300 passes.
				if (elapsedRealtime - lastClick.element >= 300) {
					lastClick.element = elapsedRealtime;
					Logger.tag("ChannelsFragment").info("click smart connection");
					channelsFragment.selectedChannel(ChannelSummary.EMPTY);
					return;
				}
				return;
			default:
				long elapsedRealtime2 = SystemClock.elapsedRealtime();
				if (elapsedRealtime2 - lastClick.element >= 300) {
					lastClick.element = elapsedRealtime2;
					ChannelSyncer channelSyncer = (ChannelSyncer) channelsFragment.getChannelListViewModelLazy().getValue();
					// The timestamp is already updated, so a click during loading still uses up
					// the window without starting anything.
					if (!channelSyncer.loading) {
						ChannelSyncer channelSyncer2 = (ChannelSyncer) channelsFragment.getChannelListViewModelLazy().getValue();
						ChannelsFragmentLambda channelsFragmentLambda = new ChannelsFragmentLambda(channelsFragment, true);
						// A refresh skips the cache.
						channelSyncer2.loadChannels(false, channelsFragmentLambda);
						return;
					}
					return;
				}
				return;
		}
	}
}
