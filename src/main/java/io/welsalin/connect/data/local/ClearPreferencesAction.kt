/*
 * Removes every stored key when applied as a DataStore edit block.
 */
package io.welsalin.connect.data.local

import androidx.datastore.preferences.core.MutablePreferences

object ClearPreferencesAction : (MutablePreferences) -> Unit {
    override fun invoke(prefs: MutablePreferences) {
        prefs.clear()
    }
}
