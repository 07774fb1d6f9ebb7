/*
 * Keeps the tunnel status and the chosen proxy in two StateFlows, each exposed as both read-only
 * and mutable, and drives TProxyService through start and stop intents. start sets CONNECTING
 * before it launches the service, and stop sets STOPPING. fail and reset both clear the chosen
 * proxy; fail keeps the earlier status fields and adds ERROR with a code. Other classes, such as
 * the traffic poller, write into state directly.
 */
package app.vpn2

import android.content.Context
import android.content.Intent
import android.os.Build
import app.content.AppState
import io.welsalin.connect.data.local.AppSettings
import io.welsalin.connect.vpn.TProxyService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import io.welsalin.connect.data.model.DnsMode
import io.welsalin.connect.data.model.ProxyConfig
import io.welsalin.connect.data.model.isValid

// Holds the tunnel state and the selected proxy; start and stop send commands
// to [TProxyService].
object VpnController {

    private val _state = MutableStateFlow(VpnStatus())
    val stateReader: StateFlow<VpnStatus> = _state.asStateFlow()
    /**
     * This getter returns the same backing flow as stateReader, so writes through it reach every
     * stateReader collector.
     */
    val state: MutableStateFlow<VpnStatus> get() = _state

    private val _selectedProxy = MutableStateFlow<ProxyConfig?>(null)
    val selectedProxyReader: StateFlow<ProxyConfig?> = _selectedProxy.asStateFlow()
    val selectedProxy: MutableStateFlow<ProxyConfig?> get() = _selectedProxy

    /** Starts the VPN service for [proxy] with the given settings; ignored
     *  while connecting is blocked or the tunnel is stopping. */
    fun start(context: Context, proxy: ProxyConfig, settings: AppSettings) {
        // Start is refused while data is being cleared or a stop is in progress; a repeat start
        // during CONNECTING or CONNECTED is not refused.
        if (AppState.isClearingData.value) return
        if (_state.value.state == TunnelState.STOPPING) return
        _selectedProxy.value = proxy

        val intent = Intent(context, TProxyService::class.java).apply {
            action = TProxyService.ACTION_START
            putExtra("proxy_id", proxy.id)
            putExtra("label", proxy.label())
            putExtra("location", proxy.location())
            putExtra("protocol", proxy.type.name)
            putExtra("host", proxy.host)
            putExtra("port", proxy.port)
            putExtra("user", proxy.username)
            putExtra("pass", proxy.password)
            putExtra("mode", settings.routingMode.name)
            putExtra("apps", settings.selectedApps.toTypedArray())
            putExtra("dns_mode", proxy.dnsMode.name)
            val customPrimary = proxy.customDnsPrimary
            val customSecondary = proxy.customDnsSecondary
            // SYSTEM always sends 198.18.0.2. CUSTOM trims both entries, drops those that isValid
            // rejects, and falls back to that same address if none remain. Other modes use the
            // mode's own primary and secondary, skipping empty ones.
            val dns: List<String> = when (proxy.dnsMode) {
                DnsMode.SYSTEM -> listOf("198.18.0.2")
                DnsMode.CUSTOM -> listOf(customPrimary, customSecondary)
                    .map { it.trim() }
                    .filter { it.isValid() }
                    .ifEmpty { listOf("198.18.0.2") }
                else -> listOf(proxy.dnsMode.primary, proxy.dnsMode.secondary)
                    .filter { it.isNotEmpty() }
            }
            putExtra("dns", dns.toTypedArray())
            putExtra("block_ipv6", settings.blockIpv6)
        }
        val routingMode = settings.routingMode
        _selectedProxy.value = proxy
        // The status is replaced rather than copied, so every field not passed here takes the
        // VpnStatus default.
        _state.value = VpnStatus(
            state = TunnelState.CONNECTING,
            proxyId = proxy.id,
            label = proxy.label(),
            location = proxy.location(),
            protocol = proxy.type,
            mode = routingMode,
        )
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        } catch (e: Exception) {
            fail("START_FAILED", "Could not start the VPN service")
            throw e
        }
    }

    fun stop(context: Context) {
        // Stop does nothing when already DISCONNECTED; otherwise it only marks STOPPING and leaves
        // the final state to be set later.
        if (_state.value.state == TunnelState.DISCONNECTED) return
        _state.value = _state.value.copy(state = TunnelState.STOPPING)
        val intent = Intent(context, TProxyService::class.java).apply {
            action = TProxyService.ACTION_STOP
        }
        context.startService(intent)
    }

    fun reset() {
        _selectedProxy.value = null
        _state.value = VpnStatus(state = TunnelState.DISCONNECTED)
    }

    fun fail(code: String, message: String) {
        _selectedProxy.value = null
        _state.value = _state.value.copy(
            state = TunnelState.ERROR,
            errorCode = code,
            errorMessage = message,
        )
    }
}
