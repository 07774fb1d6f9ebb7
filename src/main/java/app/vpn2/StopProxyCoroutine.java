package app.vpn2;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import io.welsalin.connect.vpn.TProxyService;

import kotlinx.coroutines.CoroutineScope;

public final class StopProxyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TProxyService service;
    public Object scope;

    public StopProxyCoroutine(TProxyService tProxyService, Continuation continuation) {
        super(2, continuation);
        this.service = tProxyService;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        StopProxyCoroutine stopProxyCoroutine = (StopProxyCoroutine) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The result of r is ignored; callers always get the unit value.
        stopProxyCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        StopProxyCoroutine stopProxyCoroutine = new StopProxyCoroutine(this.service, continuation);
        stopProxyCoroutine.scope = obj;
        return stopProxyCoroutine;
    }

    /**
     * Stops only the native service; a throwable from the stop is caught and discarded.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        try {
            this.service.TProxyStopService();
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
        return Unit.INSTANCE;
    }
}
