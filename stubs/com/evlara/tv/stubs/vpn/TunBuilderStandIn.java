package com.evlara.tv.stubs.vpn;

import android.app.PendingIntent;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the tun device: a Robolectric shadow of android.net.VpnService.Builder. The
 * platform's Builder needs the system VPN service and libcore's address parsing, which the JVM
 * lacks. This one records what the app asks for and establishes a plain file in place of the tun
 * interface. Apps are checked against the package manager as the platform does.
 */
@Implements(VpnService.Builder.class)
public class TunBuilderStandIn {
    /** What the last established Builder was asked for. */
    public static Tunnel last;

    @RealObject
    private VpnService.Builder builder;

    private final Tunnel tunnel = new Tunnel();

    public static final class Tunnel {
        public int mtu;
        public String session;
        public PendingIntent configureIntent;
        public final List<String> addresses = new ArrayList<>();
        public final List<String> routes = new ArrayList<>();
        public final List<String> dnsServers = new ArrayList<>();
        public final List<String> allowed = new ArrayList<>();
        public final List<String> disallowed = new ArrayList<>();
        public ParcelFileDescriptor descriptor;
    }

    public static void reset() {
        last = null;
    }

    @Implementation
    protected VpnService.Builder setMtu(int mtu) {
        tunnel.mtu = mtu;
        return builder;
    }

    @Implementation
    protected VpnService.Builder setSession(String session) {
        tunnel.session = session;
        return builder;
    }

    @Implementation
    protected VpnService.Builder setConfigureIntent(PendingIntent intent) {
        tunnel.configureIntent = intent;
        return builder;
    }

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        tunnel.addresses.add(address + "/" + prefixLength);
        return builder;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        tunnel.routes.add(address + "/" + prefixLength);
        return builder;
    }

    @Implementation
    protected VpnService.Builder addRoute(InetAddress address, int prefixLength) {
        tunnel.routes.add(address.getHostAddress() + "/" + prefixLength);
        return builder;
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        tunnel.dnsServers.add(address);
        return builder;
    }

    @Implementation
    protected VpnService.Builder addAllowedApplication(String packageName) throws PackageManager.NameNotFoundException {
        RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(packageName, 0);
        tunnel.allowed.add(packageName);
        return builder;
    }

    @Implementation
    protected VpnService.Builder addDisallowedApplication(String packageName) throws PackageManager.NameNotFoundException {
        RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(packageName, 0);
        tunnel.disallowed.add(packageName);
        return builder;
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        File device = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tun-device");
        tunnel.descriptor = ParcelFileDescriptor.open(device, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
        last = tunnel;
        return tunnel.descriptor;
    }
}
