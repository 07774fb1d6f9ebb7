/*
 * Stores whether one package is selected, doing nothing while app data is being cleared.
 */
package app.tunnel

import app.content.AppState
import io.welsalin.connect.data.local.PackageSelectionToggle

internal suspend fun SettingsViewModel.setPackageSelection(packageName: String, selected: Boolean) {
    if (AppState.isClearingData.value) return
    settings.editPreferences(PackageSelectionToggle(selected, packageName))
}
