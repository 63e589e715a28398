package app.channels;

import android.content.Context;

import app.channel.DomainStorageHolder;

import storage.PrefsStorage;

/**
 * The channel picker's own store: the columns' selections ("states", a JSON list of UIState,
 * written with the holder's Moshi) and the column that was widened ("selectedIndex").
 */
public final class StateStore extends PrefsStorage {
	public final DomainStorageHolder holder;

	public StateStore(Context context, DomainStorageHolder holder) {
		super(context, "channels");
		this.holder = holder;
	}
}
