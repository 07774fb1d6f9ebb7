package app.vpn2;

import K3.l_2;

import O1.G_2;

import R1.d_2;

import java.net.InetSocketAddress;
import java.net.Socket;

import model.Credentials;

import t3.y_2;

public final class ConnectivityProbe extends T1.i_2 implements a2.n_2 {
    public Object current;
    public final Credentials endpoint;

    public ConnectivityProbe(Credentials credentials, d_2 continuation) {
        super(2, continuation);
        this.endpoint = credentials;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        y_2 coroutineScope = (y_2) obj;
        return ((ConnectivityProbe) o((d_2) obj2, coroutineScope)).r(N1.r_2.a);
    }

    @Override
    public final d_2 o(d_2 continuation, Object obj) {
        // Each call builds a new probe for the same endpoint and stores the scope object.
        ConnectivityProbe connectivityProbe = new ConnectivityProbe(this.endpoint, continuation);
        connectivityProbe.current = obj;
        return connectivityProbe;
    }

    // True when a TCP connection to the endpoint opens within 7 seconds, false on any failure.
    @Override
    public final Object r(Object obj) {
        G_2.d0(obj);
        y_2 coroutineScope = (y_2) this.current;
        Credentials credentials = this.endpoint;
        try {
            Socket socket = new Socket();
            try {
                // 7000 ms connect timeout; a slower connect counts as failure.
                socket.connect(new InetSocketAddress(credentials.host, credentials.port), 7000);
            } catch (Throwable e) {
                // l_2.v gets the socket on both paths, with the error when connect throws.
                l_2.v(socket, e);
                throw e;
            }
            l_2.v(socket, null);
            obj = Boolean.TRUE;
        } catch (Throwable th) {
            // Any throwable, including a timeout, becomes a failure value here.
            obj = G_2.u(th);
        }
        Object obj2 = Boolean.FALSE;
        // A failure value of type N1.l_2 becomes FALSE; otherwise obj is TRUE.
        return obj instanceof N1.l_2 ? obj2 : obj;
    }
}
