/*
 * Writes the IPv6-blocking preference through the settings view model, skipping the write while
 * app data is being cleared.
 */
package app.tunnel

import app.content.AppState
import io.welsalin.connect.data.local.BlockIpv6Setter

internal class BlockIpv6Task(
    private val controller: SettingsViewModel,
    private val enabled: Boolean,
) {
    suspend fun execute() {
            if (!AppState.isClearingData.value) {
                controller.settings.editPreferences(BlockIpv6Setter(enabled))
            }
    }
}
