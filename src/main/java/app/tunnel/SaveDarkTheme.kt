/*
 * Writes the dark-theme preference, doing nothing while app data is being cleared.
 */
package app.tunnel

import app.content.AppState
import io.welsalin.connect.data.local.DarkThemeSetter

internal suspend fun SettingsViewModel.saveDarkTheme(enabled: Boolean) {
    if (AppState.isClearingData.value) return
    settings.editPreferences(DarkThemeSetter(enabled))
}
