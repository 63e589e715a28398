/*
 * Receives Android network callbacks and, when callbackType is 0, feeds them into the
 * NetworkMonitor passed as owner; any other type defers to the base callback. Every type-0 handler
 * takes the monitor's lock and does nothing once the monitor is closed, so late platform events
 * cannot change its state. onAvailable adopts a network only when it differs from the current one.
 * Link-property changes and losses are applied only for the network currently held in the
 * monitor's state, so events about a previously tracked network are dropped.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.os.Build;

public final class ConnectivityCallback extends ConnectivityManager.NetworkCallback {

    /**
     * Selects how each handler behaves. Only 0 is handled here, and it requires owner to be a
     * NetworkMonitor because of the casts below.
     */
    public final int callbackType;
    public final Object owner;

    public ConnectivityCallback(int callbackType, Object owner) {
        this.callbackType = callbackType;
        this.owner = owner;
    }

    @Override
    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
        switch (this.callbackType) {
            case 0: {
                Intrinsics.checkNotNullParameter(network, "network");
                Intrinsics.checkNotNullParameter(linkProperties, "properties");
                NetworkMonitor monitor = (NetworkMonitor) this.owner;

                synchronized (monitor.lock) {
                    if (!monitor.closed && Intrinsics.areEqual(((NetworkState) monitor.state.getValue()).network, network)) {
                        monitor.updateNetworkState(network, linkProperties);
                    }

                    // Returning inside the lock also keeps case 0 from falling through into the
                    // default branch.
                    return;
                }
            }

            default: {
                super.onLinkPropertiesChanged(network, linkProperties);
            }
        }
    }

    @Override
    public final void onAvailable(Network network) {
        switch (this.callbackType) {
            case 0: {
                Intrinsics.checkNotNullParameter(network, "network");
                NetworkMonitor monitor = (NetworkMonitor) this.owner;

                synchronized (monitor.lock) {
                    if (!monitor.closed) {
                        if (!Intrinsics.areEqual(((NetworkState) monitor.state.getValue()).network, network)) {
                            LinkProperties lp = (LinkProperties) null;
                            // On API 25 and lower the link properties are read here. On newer
                            // versions null is passed, which records ipv6 as -1 until
                            // onLinkPropertiesChanged delivers the properties for this network.
                            if (Build.VERSION.SDK_INT <= 25) {
                                lp = monitor.connectivityManager.getLinkProperties(network);
                            }

                            monitor.updateNetworkState(network, lp);
                        }
                    }

                    return;
                }
            }

            default: {
                super.onAvailable(network);
            }
        }
    }

    @Override
    public final void onLost(Network network) {
        switch (this.callbackType) {
            case 0: {
                Intrinsics.checkNotNullParameter(network, "network");
                NetworkMonitor monitor = (NetworkMonitor) this.owner;

                synchronized (monitor.lock) {
                    if (!monitor.closed && Intrinsics.areEqual(((NetworkState) monitor.state.getValue()).network, network)) {
                        // Passing nulls produces a state with no network and ipv6 -1, and bumps
                        // the revision.
                        monitor.updateNetworkState(null, null);
                    }

                    return;
                }
            }

            default: {
                super.onLost(network);
            }
        }
    }
}
