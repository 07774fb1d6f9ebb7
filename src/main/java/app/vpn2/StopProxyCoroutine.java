/*
 * Stops only the native TProxy service and does not touch any bridge or descriptor. create binds a
 * fresh copy to the scope and continuation. invoke runs the body synchronously, since it has no
 * suspension point. A throw from TProxyStopService is caught and discarded, so the caller sees
 * Unit either way.
 */
package app.vpn2;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import io.welsalin.connect.vpn.TProxyService;

public final class StopProxyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TProxyService service;
    public Object scope;

    public StopProxyCoroutine(TProxyService tProxyService, Continuation continuation) {
        super(2, continuation);
        this.service = tProxyService;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        StopProxyCoroutine stopProxyCoroutine = (StopProxyCoroutine) create(scope, (Continuation) completion);
        // The result of invokeSuspend is ignored; callers always get Unit.
        stopProxyCoroutine.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        StopProxyCoroutine stopProxyCoroutine = new StopProxyCoroutine(this.service, continuation);
        stopProxyCoroutine.scope = scope;
        return stopProxyCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failed resume value before the stop call is made.
        ResultKt.throwOnFailure(result);
        try {
            this.service.TProxyStopService();
        } catch (Throwable th) {
            // createFailure only wraps the throwable, and its return value is dropped here.
            ResultKt.createFailure(th);
        }
        return Unit.INSTANCE;
    }
}
