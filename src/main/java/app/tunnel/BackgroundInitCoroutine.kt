package app.tunnel

import app.vpn2.VpnController
import kotlinx.coroutines.flow.first

/**
 * Hands [VpnController.stateReader] to a [LibraryStateHandler].
 */
class BackgroundInitCoroutine {
    suspend operator fun invoke() {
            val libraryLoaded = VpnController.stateReader
            // A new handler is created on each run.
            val handler = LibraryStateHandler()
            // Suspends until the handler accepts a state.
            libraryLoaded.first(handler)
    }
}
