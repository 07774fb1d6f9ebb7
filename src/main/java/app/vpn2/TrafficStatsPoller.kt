package app.vpn2

import io.welsalin.connect.vpn.TProxyService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Polls the engine's traffic counters once a second while the service runs.
// Readings are only published while the tunnel is CONNECTED.
class TrafficStatsPoller(private val service: TProxyService) {
    suspend fun poll(scope: CoroutineScope) {
        while (scope.isActive && service.running) {
            try {
                val stats = service.TProxyGetStats()
                // Shorter arrays are skipped; indices 1 and 3 are read as received and sent bytes.
                if (stats.size >= 4) {
                    val rxBytes = stats[1]
                    val txBytes = stats[3]
                    val current = VpnController.state.value
                    // Counters are published only while CONNECTED, so other statuses keep their
                    // values.
                    if (current.state == TunnelState.CONNECTED) {
                        VpnController.state.value = VpnController.state.value.copy(
                            downlinkBytes = rxBytes,
                            uplinkBytes = txBytes,
                        )
                    }
                }
            } catch (_: Throwable) {
            }
            // Any read failure skips just this tick, and polling continues.
            delay(1_000)
        }
    }
}
