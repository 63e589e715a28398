package com.evlara.tv.stubs.vpn;

import android.net.Network;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetwork;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Stand-in for name resolution on a network (Network.getAllByName): the platform resolves on that
 * network through libcore's InetAddress.getAllByNameOnNet, which the JVM lacks. This resolves with
 * the JVM's own resolver, on the host's one network. Everything else stays with Robolectric's
 * ShadowNetwork. Static, so it also serves a Network made under Robolectric's own shadow.
 */
@Implements(Network.class)
public class NetworkStandIn extends ShadowNetwork {
    @Implementation
    protected static InetAddress[] getAllByName(String host) throws UnknownHostException {
        return InetAddress.getAllByName(host);
    }
}
