package app.tunnel

import android.content.Context
import app.callbacks.Callback
import app.content.AppState
import io.welsalin.connect.data.local.ProxyConfigurator

internal class ClearDataWorker(
    private val controller: VpnController,
    private val context: Context,
) {
    suspend fun execute() {
            try {
                ProxyConfigurator.applyConfiguration(
                    cancelMonitor = StartupDelayCoroutine(context, 0)::invoke,
                    cancelProxyJob = StartupDelayCoroutine(context, 1)::invoke,
                    clearErrors = { ClearDataBlock(kind = 0, source = controller).invoke() },
                    resetState = Callback(controller, 12),
                )
                controller.clearLog.value = "Tunnel stopped. Saved profiles, credentials, settings and local logs cleared."
            } catch (e: Exception) {
                // Any exception from the configuration steps is reported here instead of
                // propagating.
                controller.clearLog.value = "Could not finish clearing data. Disconnect the VPN and try again."
            } finally {
                // Runs after success or failure, so the clearing flag never stays set and the
                // blocked settings writes resume.
                AppState.isClearingData.value = false
            }
    }
}
