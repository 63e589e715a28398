/*
 * Holds one channel group: its id, level and string attributes, plus two lists, childGroups and
 * channels, that start empty and that this class never fills. The childGroupIds and channelsIds
 * strings are stored as given and never parsed here. Equality checks only id, level and type, and
 * the hash uses only id and level, so groups that differ in name, codes or list contents still
 * match.
 */
package app.channel2;

import kotlin.jvm.internal.Intrinsics;

import com.evlara.tv.repository.entity.ChannelSummary;

import java.util.ArrayList;

public final class ChannelGroup {
    public final ArrayList<ChannelGroup> childGroups;
    public final String childGroupIds;
    public final ArrayList<ChannelSummary> channels;
    public final String channelsIds;
    public final String code;
    public final String countryFlag;
    public final int id;
    public final String internalName;
    public final int level;
    public final String name;
    public final String type;

    /**
     * Every string must be non-null; Intrinsics rejects a null with an exception naming the
     * parameter before any field is set. Each instance gets its own fresh lists.
     */
    public ChannelGroup(int id, int level, String name, String type, String internalName, String code, String countryFlag, String childGroupIds, String channelsIds) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(internalName, "internalName");
        Intrinsics.checkNotNullParameter(code, "code");
        Intrinsics.checkNotNullParameter(countryFlag, "countryFlag");
        Intrinsics.checkNotNullParameter(childGroupIds, "childGroupIds");
        Intrinsics.checkNotNullParameter(channelsIds, "channelsIds");
        this.id = id;
        this.level = level;
        this.name = name;
        this.type = type;
        this.internalName = internalName;
        this.code = code;
        this.countryFlag = countryFlag;
        this.childGroupIds = childGroupIds;
        this.channelsIds = channelsIds;
        this.childGroups = new ArrayList<>();
        this.channels = new ArrayList<>();
    }

    @Override
    public final boolean equals(Object obj) {
        // instanceof also rejects null, so equals(null) returns false.
        if (!(obj instanceof ChannelGroup)) {
            return false;
        }
        ChannelGroup channelGroup = (ChannelGroup) obj;
        return this.id == channelGroup.id && this.level == channelGroup.level && Intrinsics.areEqual(this.type, channelGroup.type);
    }

    @Override
    public final int hashCode() {
        int id = this.id;
        int level = this.level;
        // Uses only id and level, which equals also compares, so equal groups hash alike. Example:
        // id 2, level 3 gives 2*31+3+2 = 67, then 67*31+3+67 = 2147.
        int hash = id * 31 + level + id;
        return hash * 31 + level + hash;
    }

    @Override
    public final String toString() {
        // The two lists are left out, so the text shows the stored id strings rather than the
        // child groups and channels.
        return new StringBuilder("ChannelGroup(id=").append(this.id).append(", level=").append(this.level).append(", name=")
                .append(this.name).append(", type=").append(this.type).append(", internalName=").append(this.internalName).append(", code=").append(this.code)
                .append(", countryFlag=").append(this.countryFlag).append(", childGroupIds=").append(this.childGroupIds).append(", channelsIds=").append(this.channelsIds)
                .append(")").toString();
    }

    // Each set bit of defaults replaces the matching parameter, in order, with its default value.
    public ChannelGroup(int id, int level, String name, String type, String internalName, String code, String countryFlag, String childGroupIds, String channelsIds, int defaults) {
        // Example: defaults 384 (128 + 256) keeps the given values up to countryFlag and sets
        // childGroupIds and channelsIds to empty strings.
        this((defaults & 1) != 0 ? -1 : id, (defaults & 2) != 0 ? -1 : level, (defaults & 4) != 0 ? "None" : name, (defaults & 8) != 0 ? "normal" : type, (defaults & 16) != 0 ? "" : internalName, (defaults & 32) != 0 ? "" : code, (defaults & 64) != 0 ? "" : countryFlag, (defaults & 128) != 0 ? "" : childGroupIds, (defaults & 256) != 0 ? "" : channelsIds);
    }
}
