/*
 * Adds or removes one package name in the stored set of selected apps, as a DataStore edit block.
 */
package io.welsalin.connect.data.local

import androidx.datastore.preferences.core.MutablePreferences
import io.welsalin.connect.data.local.ProxySettingsRepository.Companion.SELECTED_APPS

class PackageSelectionToggle(
    private val selected: Boolean,
    private val packageName: String,
) : (MutablePreferences) -> Unit {
    override fun invoke(prefs: MutablePreferences) {
        // A missing set starts empty. Adding a name already present, or removing one that is
        // absent, leaves the set unchanged.
        val current = prefs[SELECTED_APPS].orEmpty().toMutableSet()
        if (selected) current.add(packageName) else current.remove(packageName)
        prefs[SELECTED_APPS] = current
    }
}
