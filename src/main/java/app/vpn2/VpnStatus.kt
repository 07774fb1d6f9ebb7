package app.vpn2

import io.welsalin.connect.data.model.ProxyType
import io.welsalin.connect.data.model.RoutingMode

/** What the tunnel is doing, for the screens and the diagnostic report. */
data class VpnStatus(
    val state: TunnelState = TunnelState.DISCONNECTED,
    val proxyId: String? = null,
    val label: String? = null,
    val location: String? = null,
    val protocol: ProxyType? = null,
    val mode: RoutingMode? = null,
    val errorCode: String? = null,
    val errorMessage: String? = null,
    val downlinkBytes: Long = 0,
    val uplinkBytes: Long = 0,
)
