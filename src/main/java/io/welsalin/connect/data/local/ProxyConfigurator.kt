package io.welsalin.connect.data.local

object ProxyConfigurator {

    /** Runs the three suspending steps in order, then the final action. */
    suspend fun applyConfiguration(
        cancelMonitor: suspend () -> Unit,
        cancelProxyJob: suspend () -> Unit,
        clearErrors: suspend () -> Unit,
        resetState: () -> Unit,
    ) {
        // Each step is awaited before the next. resetState runs last, and only if no step throws.
        cancelMonitor()
        cancelProxyJob()
        clearErrors()
        resetState()
    }
}
