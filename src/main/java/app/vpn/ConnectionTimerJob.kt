package app.vpn

import G.a0_2
import G.g0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import service.ConnectionStatus
import service.VpnState

class ConnectionTimerJob(private val statusFlow: a0_2, private val uptimeTracker: g0_2) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Refresh the stored time once a second while connected
        while ((statusFlow.value as VpnState).status == ConnectionStatus.CONNECTED) {
            val currentTimeMillis = System.currentTimeMillis()
            uptimeTracker.h(currentTimeMillis)
            // Status is rechecked only after each delay, so the loop can run up to one second past
            // disconnect.
            delay(1000L)
        }
    }
}
