/*
 * Tears down a tunnel from a coroutine launch. create copies the service, bridge and descriptor
 * into a fresh instance bound to the given scope and continuation. invoke then runs the body
 * directly, and since the body has no suspension point, all work finishes before invoke returns.
 * Each step has its own try block, so an exception from stopping the service does not skip the
 * bridge or the descriptor.
 */
package app.vpn2;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import android.os.ParcelFileDescriptor;

import io.welsalin.connect.vpn.TProxyService;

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
    public final Object invoke(Object scope, Object completion) {
        ShutdownTunnelCoroutine shutdownTunnelCoroutine = (ShutdownTunnelCoroutine) create(scope, (Continuation) completion);
        // The result of invokeSuspend is ignored; invoke always returns Unit.
        shutdownTunnelCoroutine.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        ShutdownTunnelCoroutine shutdownTunnelCoroutine = new ShutdownTunnelCoroutine(this.service, this.bridge, this.descriptor, continuation);
        shutdownTunnelCoroutine.scope = scope;
        return shutdownTunnelCoroutine;
    }

    // Stops the native tunnel, the bridge and the TUN descriptor, ignoring failures of each step.
    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, before any teardown step runs.
        ResultKt.throwOnFailure(result);
        try {
            this.service.TProxyStopService();
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
        // When the bridge or the descriptor was never created, its step is skipped instead of
        // throwing NullPointerException.
        if (this.bridge != null) {
            try {
                this.bridge.stop();
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
        }
        if (this.descriptor != null) {
            try {
                this.descriptor.close();
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
        }
        return Unit.INSTANCE;
    }
}
