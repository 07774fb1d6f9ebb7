package io.welsalin.connect.data.local

object ClearDataSteps {

    /** Runs the three suspending steps in order, then the final action. */
    suspend fun runInOrder(
        stopTunnel: suspend () -> Unit,
        clearSavedData: suspend () -> Unit,
        clearSettings: suspend () -> Unit,
        resetState: () -> Unit,
    ) {
        // Each step is awaited before the next. resetState runs last, and only if no step throws.
        stopTunnel()
        clearSavedData()
        clearSettings()
        resetState()
    }
}
