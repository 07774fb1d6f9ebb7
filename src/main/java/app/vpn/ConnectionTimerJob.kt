/*
 * Stamps a long state with the current wall-clock time about once a second, for as long as the
 * observed VPN status reads CONNECTED.
 */
package app.vpn

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.State
import app.vpn2.TunnelState
import app.vpn2.VpnStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class ConnectionTimerJob(private val statusFlow: State<VpnStatus>, private val uptimeTracker: MutableLongState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Refresh the stored time once a second while connected
        while (statusFlow.value.state == TunnelState.CONNECTED) {
            uptimeTracker.longValue = System.currentTimeMillis()
            // The status is checked only after this delay, so the last stamp can be up to a second
            // before the disconnect.
            delay(1000L)
        }
    }
}
