/*
 * Writes the chosen routing mode to preferences, doing nothing while app data is being cleared.
 */
package app.tunnel

import app.content.AppState
import io.welsalin.connect.data.model.RoutingMode
import io.welsalin.connect.data.local.RoutingModeSetter

internal suspend fun SettingsViewModel.setRoutingMode(mode: RoutingMode) {
    if (AppState.isClearingData.value) return
    settings.editPreferences(RoutingModeSetter(mode))
}
