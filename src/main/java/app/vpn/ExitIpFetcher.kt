package app.vpn

import app.net.IpLookup
import io.welsalin.connect.data.model.ProxyConfig

/**
 * Wraps IpLookup.fetchIp so it fits the view model's fetcher type.
 */
class ExitIpFetcher : suspend (String, ProxyConfig?) -> String? {
    override suspend fun invoke(url: String, proxy: ProxyConfig?): String? {
        return IpLookup.fetchIp(url, proxy)
    }
}
