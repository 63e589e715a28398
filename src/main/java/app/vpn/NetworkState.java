/*
 * Immutable value published by NetworkMonitor: the current network or null, the ipv6 code (1, 0 or
 * -1) and a change counter. Equality covers all three fields, so two states for the same network
 * and ipv6 value still differ when their revisions differ. A StateFlow drops values equal to its
 * current one, so this lets it pass each revision on.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;

import android.net.Network;

public final class NetworkState {
    public final Network network;
    public final long revision;
    public final int ipv6;

    public NetworkState(Network network, int ipv6, long revision) {
        this.network = network;
        this.ipv6 = ipv6;
        this.revision = revision;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        boolean equal;
        if (!(object instanceof NetworkState)) {
            equal = false;
        } else {
            if (!Intrinsics.areEqual(this.network, ((NetworkState) object).network)) {
                return false;
            }
            if (this.ipv6 != ((NetworkState) object).ipv6) {
                return false;
            }
            long revisionCompare = ((NetworkState) object).revision;

            if (revisionCompare != this.revision) {
                return false;
            }
            equal = true;
        }

        return equal;
    }

    @Override
    public final int hashCode() {
        int networkHash;

        if (this.network != null) {
            networkHash = this.network.hashCode();
        } else {
            networkHash = 0;
        }

        // Standard 31-multiplier combination. The long revision is folded to an int by xoring its
        // high and low 32 bits, and a null network hashes as 0.
        return ((networkHash * 31 + this.ipv6) * 31 + (int) (this.revision ^ this.revision >>> 32));
    }

    @Override
    public final String toString() {
        long revision = this.revision;
        // Produces text such as State(network=null, ipv6=-1, revision=0) for the initial state.
        StringBuilder stringBuilder = (new StringBuilder("State(network=")).append(this.network).append(", ipv6=").append(this.ipv6).append(", revision=");
        return stringBuilder.append(revision).append(")").toString();
    }
}
