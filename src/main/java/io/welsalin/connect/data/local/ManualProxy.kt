package io.welsalin.connect.data.local

import java.util.UUID

import io.welsalin.connect.data.model.DnsMode
import io.welsalin.connect.data.model.ProxyConfig
import io.welsalin.connect.data.model.ProxyType

/**
 * A manually configured proxy.
 *
 * @property id Unique id, a random [UUID] by default.
 * @property name User-facing label (e.g. "My SOCKS5").
 * @property protocol "SOCKS5" or "HTTP".
 * @property host Proxy hostname or IP.
 * @property port Proxy port.
 * @property username Optional authentication username.
 * @property password Optional authentication password.
 * @property dnsMode DNS policy name, parsed into [DnsMode].
 * @property customDnsPrimary Primary custom DNS (optional).
 * @property customDnsSecondary Secondary custom DNS (optional).
 */
data class ManualProxy(
    val id: String = UUID.randomUUID().toString(),
    val name: String,
    val protocol: String,
    val host: String,
    val port: Int,
    val username: String? = null,
    val password: String? = null,
    val dnsMode: String = "PROXY",
    val customDnsPrimary: String? = null,
    val customDnsSecondary: String? = null,
) {
    /** Converts to the [ProxyConfig] model. */
    fun toProxyConfig(): ProxyConfig {
        return ProxyConfig(
            id,
            if (protocol.equals("HTTP", ignoreCase = true)) ProxyType.HTTP else ProxyType.SOCKS5,
            host,
            port,
            username,
            password,
            DnsMode.fromValue(dnsMode),
            customDnsPrimary ?: "",
            customDnsSecondary ?: "",
        )
    }
}
