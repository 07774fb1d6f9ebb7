/*
 * Creates SOCKS5 sockets for one proxy config, so code that accepts a SocketFactory sends its
 * connections through that proxy. The host-name overloads connect to unresolved addresses, and the
 * InetAddress overloads delegate to them using the address text.
 */
package app.net

import io.welsalin.connect.data.model.ProxyConfig
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import javax.net.SocketFactory

class SocksSocketFactory(val config: ProxyConfig) : SocketFactory() {
    override fun createSocket(): Socket = SocksSocket(config)

    override fun createSocket(host: String, port: Int): Socket {
        return createSocket().apply {
            // createUnresolved skips local DNS, and SocksSocket reads hostString, so the name
            // itself reaches the proxy.
            connect(InetSocketAddress.createUnresolved(host, port))
        }
    }

    override fun createSocket(
        host: String,
        port: Int,
        localHost: InetAddress,
        localPort: Int,
    ): Socket {
        return createSocket().apply {
            // Binding before connect applies the local address to the connection to the proxy.
            bind(InetSocketAddress(localHost, localPort))
            connect(InetSocketAddress.createUnresolved(host, port))
        }
    }

    override fun createSocket(host: InetAddress, port: Int): Socket {
        // The literal text is used, so an IPv6 address contains ':' and is sent as raw bytes,
        // while IPv4 text is sent as a domain name.
        return createSocket(host.hostAddress!!, port)
    }

    override fun createSocket(
        host: InetAddress,
        port: Int,
        localHost: InetAddress,
        localPort: Int,
    ): Socket {
        return createSocket(host.hostAddress!!, port, localHost, localPort)
    }
}
