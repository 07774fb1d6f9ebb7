package app.tunnel

import app.vpn2.TunnelState
import app.vpn2.VpnStatus

/** Accepts the state in which the tunnel is fully down. */
class DisconnectedFilter : suspend (VpnStatus) -> Boolean {
    override suspend fun invoke(status: VpnStatus): Boolean = status.state == TunnelState.DISCONNECTED
}
