package app.vpn2;

import O1.G_2;

import R1.d_2;

import io.welsalin.connect.vpn.TProxyService;

import t3.y_2;

public final class StopProxyCoroutine extends T1.i_2 implements a2.n_2 {
    public final TProxyService service;
    public Object scope;

    public StopProxyCoroutine(TProxyService tProxyService, d_2 continuation) {
        super(2, continuation);
        this.service = tProxyService;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        y_2 coroutineScope = (y_2) obj;
        StopProxyCoroutine stopProxyCoroutine = (StopProxyCoroutine) o((d_2) obj2, coroutineScope);
        N1.r_2 unit = N1.r_2.a;
        // The result of r is ignored; callers always get the unit value.
        stopProxyCoroutine.r(unit);
        return unit;
    }

    @Override
    public final d_2 o(d_2 continuation, Object obj) {
        StopProxyCoroutine stopProxyCoroutine = new StopProxyCoroutine(this.service, continuation);
        stopProxyCoroutine.scope = obj;
        return stopProxyCoroutine;
    }

    /**
     * Stops only the native service; a throwable from the stop is caught and discarded.
     */
    @Override
    public final Object r(Object obj) {
        G_2.d0(obj);
        y_2 coroutineScope = (y_2) this.scope;
        try {
            this.service.TProxyStopService();
        } catch (Throwable th) {
            G_2.u(th);
        }
        return N1.r_2.a;
    }
}
