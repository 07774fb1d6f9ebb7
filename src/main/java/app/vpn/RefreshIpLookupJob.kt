/*
 * Runs one IP lookup through the view model's fetcher after marking ipLookupState as loading. It
 * publishes the result only if the session, tunnel state and active proxy still match the values
 * captured when the job was built.
 */
package app.vpn

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import app.vpn2.TunnelState
import io.welsalin.connect.data.model.ProxyConfig
import app.content.AppState

class RefreshIpLookupJob(
    private val viewModel: ProxyViewModel,
    private val proxy: ProxyConfig?,
    private val startedAt: Long,
    private val expectedStatus: TunnelState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If the final check fails, this loading state stays until another job replaces it.
        viewModel.ipLookupState.value = IpLookupState(null, proxy != null, true, false)
        var ip: String?
        try {
            ip = viewModel.proxyFetcher(AppState.endpoints.ipCheckUrl, proxy)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ip = null
        }

        // Only publish the result if nothing changed while the lookup was running
        if (startedAt == AppState.session.value
            && viewModel.vpnState.value.state == expectedStatus
            && (proxy == null || viewModel.activeProxy.value == proxy)
        ) {
            viewModel.ipLookupState.value = IpLookupState(
                ip,
                viaProxy = proxy != null,
                loading = false,
                failed = (ip == null)
            )
        }
    }
}
