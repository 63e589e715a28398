/*
 * Tracks the current physical network and whether it offers usable global IPv6, publishing each
 * change as an immutable NetworkState through a StateFlow. The ConnectivityCallback built with
 * type 0 calls updateNetworkState under lock as the platform reports networks. close does the same
 * with nulls before unregistering the callback. Once closed is set, the callback ignores further
 * events. Each published change increments revision, so consumers can tell successive states apart
 * even when network and ipv6 repeat.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.RouteInfo;
import android.system.OsConstants;

import java.io.Closeable;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public final class NetworkMonitor implements Closeable {
    public final ConnectivityManager connectivityManager;
    public final Object lock;
    public final ConnectivityCallback callback;
    public boolean closed;
    /**
     * The last link properties applied. They are compared in updateNetworkState, so a change in
     * them alone, with the same network and ipv6 value, still publishes a new revision.
     */
    public LinkProperties linkProperties;
    public final MutableStateFlow<NetworkState> state;
    public boolean registered;
    /**
     * Read-only view of state handed to consumers, so only this class can set values.
     */
    public final StateFlow<NetworkState> snapshot;

    public NetworkMonitor(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
        this.lock = new Object();
        // Initial state: no network, ipv6 -1 and revision 0.
        NetworkState state = new NetworkState(null, -1, 0L);
        this.state = StateFlowKt.MutableStateFlow(state);
        this.snapshot = FlowKt.asStateFlow(this.state);
        this.callback = new ConnectivityCallback(0, (Object) this);
    }

    // ipv6 state: 1 = global IPv6 address with an IPv6 default route, 0 = none, -1 = no link properties
    public final void updateNetworkState(Network network, LinkProperties linkProperties) {
        // This method is not synchronized itself. The callback and close call it while holding
        // lock, and any new caller needs to do the same.
        NetworkState state = (NetworkState) this.state.getValue();
        int ipv6State;
        if (linkProperties != null) {
            List<LinkAddress> addressList = linkProperties.getLinkAddresses();
            Intrinsics.checkNotNullExpressionValue(addressList, "getLinkAddresses(...)");
            List<LinkAddress> usableAddresses = new ArrayList<>();
            for (LinkAddress linkAddress : addressList) {
                int flags = linkAddress.getFlags();
                boolean tentative = (flags & OsConstants.IFA_F_TENTATIVE) != 0;
                boolean optimistic = (flags & OsConstants.IFA_F_OPTIMISTIC) != 0;
                // skip addresses whose duplicate detection failed or is still pending
                if ((flags & OsConstants.IFA_F_DADFAILED) == 0 && (!tentative || optimistic)) {
                    usableAddresses.add(linkAddress);
                }
            }

            List<InetAddress> addresses = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(usableAddresses, 10));

            for (LinkAddress linkAddress : usableAddresses) {
                addresses.add(linkAddress.getAddress());
            }

            List<RouteInfo> routes = linkProperties.getRoutes();
            Intrinsics.checkNotNullExpressionValue(routes, "getRoutes(...)");
            boolean hasIpv6DefaultRoute = false;
            for (RouteInfo route : routes) {
                // A default route whose destination is an IPv6 address marks the network as
                // routing IPv6 traffic. The address scan below runs only if such a route exists.
                if (route.isDefaultRoute() && route.getDestination().getAddress() instanceof Inet6Address) {
                    hasIpv6DefaultRoute = true;
                    break;
                }
            }

            boolean hasGlobalIpv6 = false;
            if (hasIpv6DefaultRoute) {
                for (InetAddress address : addresses) {
                    if (address instanceof Inet6Address) {
                        Inet6Address inet6Address = (Inet6Address) address;
                        // Any IPv6 address outside the unspecified, loopback, link-local and
                        // multicast ranges counts as global. Example: with an IPv6 default route,
                        // addresses fe80::1 and 2001:db8::5 give ipv6 1, while fe80::1 alone gives
                        // 0.
                        if (!inet6Address.isAnyLocalAddress() && !inet6Address.isLoopbackAddress()
                                && !inet6Address.isLinkLocalAddress() && !inet6Address.isMulticastAddress()) {
                            hasGlobalIpv6 = true;
                            break;
                        }
                    }
                }
            }

            ipv6State = hasGlobalIpv6 ? 1 : 0;
        } else {
            ipv6State = -1;
        }

        // Skipping identical updates keeps the revision stable. For example, a repeated
        // onLinkPropertiesChanged with equal properties while the state is (N, 1, 4) publishes
        // nothing.
        if (Intrinsics.areEqual(state.network, network) && state.ipv6 == ipv6State
                && Intrinsics.areEqual(this.linkProperties, linkProperties)) {
            return;
        }

        this.linkProperties = linkProperties;
        // Example: from (N, 0, 3), new properties for N with global IPv6 publish (N, 1, 4).
        NetworkState newState = new NetworkState(network, ipv6State, state.revision + 1L);
        this.state.setValue(newState);
    }

    @Override
    public final void close() {
        synchronized (this.lock) {
            // Setting closed and clearing the state under the same lock means a callback waiting
            // on the lock sees closed and skips its update.
            this.closed = true;
            this.updateNetworkState(null, null);
        }

        // Unregistering happens outside the lock, after the cleared state is published.
        if (this.registered) {
            this.connectivityManager.unregisterNetworkCallback(this.callback);
        }
    }
}
