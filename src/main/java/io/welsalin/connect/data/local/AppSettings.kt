package io.welsalin.connect.data.local

import io.welsalin.connect.data.model.DnsMode
import io.welsalin.connect.data.model.RoutingMode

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
) {
    /** The custom servers as the editor shows them: the non-blank ones, comma separated. */
    val customDns: String get() = listOf(customDnsPrimary, customDnsSecondary).filterNot { it.isBlank() }.joinToString(",")
}
