package app.font

import okhttp3.Dns
import java.net.InetAddress

/**
 * DNS for lookups through a SOCKS5 proxy: nothing is resolved here. Each name comes back as a
 * placeholder address that keeps the name, so SocksSocket sends the name and the proxy resolves it.
 */
class ProxyResolvedDns(private val addressLength: Int) : Dns {
    override fun lookup(hostname: String): List<InetAddress> =
        listOf(InetAddress.getByAddress(hostname, ByteArray(addressLength)))
}
