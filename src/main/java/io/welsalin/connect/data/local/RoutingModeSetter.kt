package io.welsalin.connect.data.local

import androidx.datastore.preferences.core.MutablePreferences
import io.welsalin.connect.data.local.ProxySettingsRepository.Companion.ROUTING_MODE
import model.IconType

class RoutingModeSetter(private val v: IconType) : (MutablePreferences) -> Unit {
    override fun invoke(prefs: MutablePreferences) {
        // Stored by name; a name that no longer parses reads back as ALL_APPS.
        prefs[ROUTING_MODE] = v.name
    }
}
