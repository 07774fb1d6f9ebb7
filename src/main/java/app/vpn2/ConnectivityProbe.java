package app.vpn2;

import kotlin.io.CloseableKt;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.net.InetSocketAddress;
import java.net.Socket;

import io.welsalin.connect.data.model.ProxyConfig;

public final class ConnectivityProbe extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final ProxyConfig endpoint;

    public ConnectivityProbe(ProxyConfig endpoint, Continuation continuation) {
        super(2, continuation);
        this.endpoint = endpoint;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ConnectivityProbe) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        // Each call builds a new probe for the same endpoint and stores the scope object.
        ConnectivityProbe connectivityProbe = new ConnectivityProbe(this.endpoint, continuation);
        connectivityProbe.scope = scope;
        return connectivityProbe;
    }

    // True when a TCP connection to the endpoint opens within 7 seconds, false on any failure.
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        try {
            Socket socket = new Socket();
            try {
                // 7000 ms connect timeout; a slower connect counts as failure.
                socket.connect(new InetSocketAddress(this.endpoint.getHost(), this.endpoint.getPort()), 7000);
            } catch (Throwable e) {
                // closeFinally gets the socket on both paths, with the error when connect throws.
                CloseableKt.closeFinally(socket, e);
                throw e;
            }
            CloseableKt.closeFinally(socket, null);
            result = Boolean.TRUE;
        } catch (Throwable th) {
            // Any throwable, including a timeout, becomes a failure value here.
            result = ResultKt.createFailure(th);
        }
        // A failure value of type Result.Failure becomes FALSE; otherwise result is TRUE.
        return result instanceof kotlin.Result.Failure ? Boolean.FALSE : result;
    }
}
