/*
 * Writes the chosen DNS mode to preferences, doing nothing while app data is being cleared.
 */
package app.tunnel

import app.content.AppState
import io.welsalin.connect.data.model.DnsMode
import io.welsalin.connect.data.local.DnsModeSetter

internal suspend fun SettingsViewModel.saveDnsMode(mode: DnsMode) {
    if (AppState.isClearingData.value) return
    settings.editPreferences(DnsModeSetter(mode))
}
