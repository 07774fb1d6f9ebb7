/*
 * Stores a routing mode by its enum name; the repository reads it back with valueOf and falls back
 * to ALL_APPS on an unknown name.
 */
package io.welsalin.connect.data.local

import androidx.datastore.preferences.core.MutablePreferences
import io.welsalin.connect.data.local.ProxySettingsRepository.Companion.ROUTING_MODE
import io.welsalin.connect.data.model.RoutingMode

class RoutingModeSetter(private val mode: RoutingMode) : (MutablePreferences) -> Unit {
    override fun invoke(prefs: MutablePreferences) {
        prefs[ROUTING_MODE] = mode.name
    }
}
