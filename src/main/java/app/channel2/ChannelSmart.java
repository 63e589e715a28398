/*
 * Immutable value holding a channel's sid, id, name, country flag and gateway, with equality,
 * hashing and text built from all five fields.
 */
package app.channel2;

import kotlin.jvm.internal.Intrinsics;

public final class ChannelSmart {
    public final String countryFlag;
    public final String gateway;
    public final int id;
    public final String name;
    public final int sid;

    /**
     * The three strings must be non-null, which lets hashCode call their hashCode without a null
     * check.
     */
    public ChannelSmart(int sid, int id, String name, String countryFlag, String gateway) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(countryFlag, "countryFlag");
        Intrinsics.checkNotNullParameter(gateway, "gateway");
        this.sid = sid;
        this.id = id;
        this.name = name;
        this.countryFlag = countryFlag;
        this.gateway = gateway;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChannelSmart)) {
            return false;
        }
        ChannelSmart channelSmart = (ChannelSmart) obj;
        // Equal only when every one of the five fields matches; strings are compared by content.
        return this.sid == channelSmart.sid && this.id == channelSmart.id && Intrinsics.areEqual(this.name, channelSmart.name) && Intrinsics.areEqual(this.countryFlag, channelSmart.countryFlag) && Intrinsics.areEqual(this.gateway, channelSmart.gateway);
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier chain in constructor order. Example: sid 1 and id 2 contribute
        // (1*31+2)*31 = 1023 before the name's hash is added.
        int hash = ((((((this.sid * 31) + this.id) * 31) + this.name.hashCode()) * 31) + this.countryFlag.hashCode()) * 31;
        return this.gateway.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return new StringBuilder("ChannelSmart(sid=").append(this.sid).append(", id=").append(this.id).append(", name=")
                .append(this.name).append(", countryFlag=").append(this.countryFlag).append(", gateway=").append(this.gateway).append(")").toString();
    }
}
