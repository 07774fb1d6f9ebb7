/*
 * Stores the dark-theme flag as an edit block; the repository reads an absent flag as false.
 */
package io.welsalin.connect.data.local

import androidx.datastore.preferences.core.MutablePreferences
import io.welsalin.connect.data.local.ProxySettingsRepository.Companion.DARK_THEME

class DarkThemeSetter(private val enabled: Boolean) : (MutablePreferences) -> Unit {
    override fun invoke(prefs: MutablePreferences) {
        prefs[DARK_THEME] = enabled
    }
}
