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

import kotlinx.coroutines.CoroutineScope;

public final class ConnectivityProbe extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object current;
    public final ProxyConfig endpoint;

    public ConnectivityProbe(ProxyConfig credentials, Continuation continuation) {
        super(2, continuation);
        this.endpoint = credentials;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((ConnectivityProbe) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each call builds a new probe for the same endpoint and stores the scope object.
        ConnectivityProbe connectivityProbe = new ConnectivityProbe(this.endpoint, continuation);
        connectivityProbe.current = obj;
        return connectivityProbe;
    }

    // True when a TCP connection to the endpoint opens within 7 seconds, false on any failure.
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.current;
        ProxyConfig credentials = this.endpoint;
        try {
            Socket socket = new Socket();
            try {
                // 7000 ms connect timeout; a slower connect counts as failure.
                socket.connect(new InetSocketAddress(credentials.getHost(), credentials.getPort()), 7000);
            } catch (Throwable e) {
                // closeFinally gets the socket on both paths, with the error when connect throws.
                CloseableKt.closeFinally(socket, e);
                throw e;
            }
            CloseableKt.closeFinally(socket, null);
            obj = Boolean.TRUE;
        } catch (Throwable th) {
            // Any throwable, including a timeout, becomes a failure value here.
            obj = ResultKt.createFailure(th);
        }
        Object obj2 = Boolean.FALSE;
        // A failure value of type Result.Failure becomes FALSE; otherwise obj is TRUE.
        return obj instanceof kotlin.Result.Failure ? obj2 : obj;
    }
}
