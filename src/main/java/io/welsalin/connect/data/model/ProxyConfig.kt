package io.welsalin.connect.data.model

/** A proxy as the tunnel and the checks use it. */
data class ProxyConfig(
    val id: String,
    val type: ProxyType,
    val host: String,
    val port: Int,
    val username: String? = null,
    val password: String? = null,
    val dnsMode: DnsMode = DnsMode.PROXY,
    val customDnsPrimary: String = "",
    val customDnsSecondary: String = "",
) {
    fun label(): String = "${type.name} $host:$port"

    fun location(): String = host
}
