package app.tunnel

import app.vpn2.VpnController
import kotlinx.coroutines.flow.first

/**
 * Hands [VpnController.stateReader] to a [DisconnectedFilter].
 */
class AwaitDisconnectCoroutine {
    suspend operator fun invoke() {
            // A new handler is created on each run; this suspends until it accepts a state.
            VpnController.stateReader.first(DisconnectedFilter())
    }
}
