package app.vpn

import model.ProxyProfile
import network.IpLookupClient

/**
 * Wraps IpLookupClient.lookup so it fits the view model's fetcher type.
 */
class ConnectProxyJob : suspend (String, ProxyProfile?) -> String? {
    override suspend fun invoke(name: String, proxy: ProxyProfile?): String? {
        return IpLookupClient.lookup(name, proxy)
    }
}
