package io.welsalin.connect.data.local

import model.DnsMode
import model.RoutingMode

/**
 * Aggregated app settings.
 */
data class AppSettings(
    val blockIpv6: Boolean = true,
    val dnsMode: DnsMode = DnsMode.PROXY,
    val customDnsPrimary: String = "",
    val customDnsSecondary: String = "",
    val routingMode: RoutingMode = RoutingMode.ALL_APPS,
    val selectedApps: Set<String> = emptySet(),
    val darkTheme: Boolean = false,
)
