package app.net.tls;

import javax.net.ssl.SSLSocket;

public final class SslSocketAdapter implements k_2 {

    // Never matches a socket; only touches the platform classes.
    @Override
    public final boolean a(SSLSocket sslSocket) {
        boolean supported = K3.e_2.d;
        K3.d_2.y();
        return false;
    }

    @Override
    public final m_2 b(SSLSocket sslSocket) {
        // Returns a new g_2 for every socket; nothing is cached.
        return new g_2();
    }
}
