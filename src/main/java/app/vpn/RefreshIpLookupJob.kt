package app.vpn

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import app.vpn2.TunnelState
import app.vpn2.VpnStatus
import io.welsalin.connect.data.model.ProxyConfig
import app.content.AppState

class RefreshIpLookupJob(
    private val viewModel: ProxyViewModel,
    private val proxy: ProxyConfig?,
    private val startedAt: Long,
    private val expectedStatus: TunnelState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Shows loading at once, flagging whether this lookup goes through a proxy.
        viewModel.ipLookupState.value = IpLookupState(null, proxy != null, true, false)
        var str: String?
        try {
            str = viewModel.proxyFetcher(AppState.endpoints.ipCheckUrl, proxy)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            str = null
        }

        val currentField: Long = AppState.session.value
        // Only publish the result if nothing changed while the lookup was running
        if (startedAt == currentField
            && (viewModel.vpnState.value as VpnStatus).state == expectedStatus
            && (proxy == null || viewModel.activeProxy.value == proxy)
        ) {
            val hasProxy: Boolean = proxy != null
            viewModel.ipLookupState.value = IpLookupState(
                str,
                viaProxy = hasProxy,
                loading = false,
                failed = (str == null)
            )
        }
    }
}
