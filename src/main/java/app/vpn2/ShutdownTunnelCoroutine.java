package app.vpn2;

import O1.G_2;

import R1.d_2;

import android.os.ParcelFileDescriptor;

import io.welsalin.connect.vpn.TProxyService;

import t3.y_2;

public final class ShutdownTunnelCoroutine extends T1.i_2 implements a2.n_2 {
    public final TProxyService service;
    public final Socks5HttpBridge bridge;
    public final ParcelFileDescriptor descriptor;
    public Object scope;

    public ShutdownTunnelCoroutine(TProxyService tProxyService, Socks5HttpBridge socks5HttpBridge, ParcelFileDescriptor parcelFileDescriptor, d_2 continuation) {
        super(2, continuation);
        this.service = tProxyService;
        this.bridge = socks5HttpBridge;
        this.descriptor = parcelFileDescriptor;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        y_2 coroutineScope = (y_2) obj;
        ShutdownTunnelCoroutine shutdownTunnelCoroutine = (ShutdownTunnelCoroutine) o((d_2) obj2, coroutineScope);
        N1.r_2 unit = N1.r_2.a;
        // The result of r is ignored; k always returns the unit value.
        shutdownTunnelCoroutine.r(unit);
        return unit;
    }

    @Override
    public final d_2 o(d_2 continuation, Object obj) {
        Socks5HttpBridge socks5HttpBridge = this.bridge;
        ParcelFileDescriptor parcelFileDescriptor = this.descriptor;
        ShutdownTunnelCoroutine shutdownTunnelCoroutine = new ShutdownTunnelCoroutine(this.service, socks5HttpBridge, parcelFileDescriptor, continuation);
        shutdownTunnelCoroutine.scope = obj;
        return shutdownTunnelCoroutine;
    }

    // Stops the native tunnel, the bridge and the TUN descriptor, ignoring failures of each step.
    @Override
    public final Object r(Object obj) {
        G_2.d0(obj);
        y_2 coroutineScope = (y_2) this.scope;
        try {
            // The order is native tunnel, then bridge, then descriptor, and each step runs even if
            // an earlier one threw.
            this.service.TProxyStopService();
        } catch (Throwable th) {
            // The throwable is caught and discarded so the later cleanup still runs.
            G_2.u(th);
        }
        Socks5HttpBridge socks5HttpBridge = this.bridge;
        // bridge and descriptor may be null; their steps are then skipped.
        if (socks5HttpBridge != null) {
            try {
                socks5HttpBridge.stop();
            } catch (Throwable th) {
                G_2.u(th);
            }
        }
        ParcelFileDescriptor parcelFileDescriptor = this.descriptor;
        if (parcelFileDescriptor != null) {
            try {
                parcelFileDescriptor.close();
            } catch (Throwable th) {
                G_2.u(th);
            }
        }
        return N1.r_2.a;
    }
}
