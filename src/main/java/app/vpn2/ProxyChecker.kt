/*
 * Produces a ProxyCheckResult in one of four forms: invalid target, unreachable proxy, successful
 * egress lookup, or reachable proxy whose lookup failed. The reachability probe runs on
 * Dispatchers.IO before any lookup. The timer starts before the probe, so the reported latency
 * covers both the probe and the lookup.
 */
package app.vpn2

import app.net.IpLookup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import io.welsalin.connect.data.model.ProxyCheckResult
import io.welsalin.connect.data.model.ProxyConfig

// Checks a proxy: validates host and port, probes whether it can be reached,
// then looks up the egress IP through it and measures the elapsed time.
object ProxyChecker {

    suspend fun checkProxy(url: String, proxy: ProxyConfig): ProxyCheckResult {
        // Port 0 or 70000 fails and ports 1 and 65535 pass; a blank host fails even with a valid
        // port.
        if (proxy.host.isBlank() || proxy.port !in 1..65535) {
            return ProxyCheckResult(
                ok = false,
                egressOk = false,
                error = "INVALID_TARGET",
                message = "Host or port is invalid"
            )
        }

        val started = System.currentTimeMillis()
        val reachable = withContext(Dispatchers.IO, ConnectivityProbe(proxy, null) as suspend CoroutineScope.() -> Boolean)
        if (!reachable) {
            return ProxyCheckResult(
                ok = false,
                egressOk = false,
                error = "PROXY_UNREACHABLE",
                message = "Could not reach the configured proxy"
            )
        }
        return try {
            val ip = IpLookup.fetchIp(url, proxy)
            ProxyCheckResult(
                ok = true,
                egressOk = true,
                ip = ip,
                latencyMs = System.currentTimeMillis() - started
            )
        } catch (e: CancellationException) {
            // cooperate with structured concurrency
            throw e
        } catch (_: Exception) {
            // ok stays true because the probe reached the proxy; only egressOk reports the failed
            // lookup.
            ProxyCheckResult(
                ok = true,
                egressOk = false,
                latencyMs = System.currentTimeMillis() - started,
                error = "PROXY_CHECK_FAILED",
                message = "Proxy authentication or IP lookup failed"
            )
        }
    }
}
