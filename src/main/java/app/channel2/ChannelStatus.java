/*
 * Holds a channel key with its config, connection meta and message, and can fill defaults for the
 * last three.
 */
package app.channel2;

import kotlin.jvm.internal.Intrinsics;

import com.evlara.tv.repository.entity.ChannelConfig;
import com.evlara.tv.repository.entity.ConnectionMeta;

public final class ChannelStatus {
    public final ChannelConfig config;
    public final String key;
    public final String message;
    public final ConnectionMeta meta;

    // Each set bit of defaults replaces the matching parameter with its default value.
    public ChannelStatus(String key, ChannelConfig config, ConnectionMeta meta, String message, int defaults) {
        // Bits 2, 4 and 8 each have an effect; no bit touches key, which is stored without a null
        // check.
        ChannelConfig channelConfig = (defaults & 2) != 0 ? new ChannelConfig() : config;
        ConnectionMeta connectionMeta = (defaults & 4) != 0 ? new ConnectionMeta() : meta;
        String text = (defaults & 8) != 0 ? "" : message;
        // The check runs after defaulting, so a null message passes only when bit 8 is set.
        Intrinsics.checkNotNullParameter(text, "message");
        this.key = key;
        this.config = channelConfig;
        this.meta = connectionMeta;
        this.message = text;
    }
}
