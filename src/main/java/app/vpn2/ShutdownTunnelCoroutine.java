package app.vpn2;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import android.os.ParcelFileDescriptor;

import io.welsalin.connect.vpn.TProxyService;

import kotlinx.coroutines.CoroutineScope;

public final class ShutdownTunnelCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TProxyService service;
    public final Socks5HttpBridge bridge;
    public final ParcelFileDescriptor descriptor;
    public Object scope;

    public ShutdownTunnelCoroutine(TProxyService tProxyService, Socks5HttpBridge socks5HttpBridge, ParcelFileDescriptor parcelFileDescriptor, Continuation continuation) {
        super(2, continuation);
        this.service = tProxyService;
        this.bridge = socks5HttpBridge;
        this.descriptor = parcelFileDescriptor;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        ShutdownTunnelCoroutine shutdownTunnelCoroutine = (ShutdownTunnelCoroutine) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The result of r is ignored; k always returns the unit value.
        shutdownTunnelCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Socks5HttpBridge socks5HttpBridge = this.bridge;
        ParcelFileDescriptor parcelFileDescriptor = this.descriptor;
        ShutdownTunnelCoroutine shutdownTunnelCoroutine = new ShutdownTunnelCoroutine(this.service, socks5HttpBridge, parcelFileDescriptor, continuation);
        shutdownTunnelCoroutine.scope = obj;
        return shutdownTunnelCoroutine;
    }

    // Stops the native tunnel, the bridge and the TUN descriptor, ignoring failures of each step.
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        try {
            // The order is native tunnel, then bridge, then descriptor, and each step runs even if
            // an earlier one threw.
            this.service.TProxyStopService();
        } catch (Throwable th) {
            // The throwable is caught and discarded so the later cleanup still runs.
            ResultKt.createFailure(th);
        }
        Socks5HttpBridge socks5HttpBridge = this.bridge;
        // bridge and descriptor may be null; their steps are then skipped.
        if (socks5HttpBridge != null) {
            try {
                socks5HttpBridge.stop();
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
        }
        ParcelFileDescriptor parcelFileDescriptor = this.descriptor;
        if (parcelFileDescriptor != null) {
            try {
                parcelFileDescriptor.close();
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
        }
        return Unit.INSTANCE;
    }
}
