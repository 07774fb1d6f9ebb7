/*
 * Runs the clear-data steps through ClearDataSteps, then reports success or failure through the
 * view model's clear message.
 */
package app.tunnel

import android.content.Context
import app.callbacks.ClearDataReset
import app.content.AppState
import io.welsalin.connect.data.local.ClearDataSteps

internal class ClearDataWorker(
    private val controller: SettingsViewModel,
    private val context: Context,
) {
    suspend fun execute() {
            try {
                ClearDataSteps.runInOrder(
                    stopTunnel = ClearDataStep(context, 0)::invoke,
                    clearSavedData = ClearDataStep(context, 1)::invoke,
                    clearSettings = { ClearDataBlock(kind = 0, source = controller).invoke() },
                    resetState = ClearDataReset(controller, 12),
                )
                controller.clearMessage.value = "Tunnel stopped. Saved profiles, credentials, settings and local logs cleared."
            } catch (e: Exception) {
                controller.clearMessage.value = "Could not finish clearing data. Disconnect the VPN and try again."
            } finally {
                // Reset in every outcome, because the preference writers in this package return
                // early while this flag is true.
                AppState.isClearingData.value = false
            }
    }
}
