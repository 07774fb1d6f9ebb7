/*
 * Switches DNS to the custom mode and stores both server strings in the same edit block, so one
 * DataStore transaction commits all three keys together; the strings are stored as given, without
 * checks.
 */
package io.welsalin.connect.data.local

import androidx.datastore.preferences.core.MutablePreferences
import io.welsalin.connect.data.local.ProxySettingsRepository.Companion.CUSTOM_DNS1
import io.welsalin.connect.data.local.ProxySettingsRepository.Companion.CUSTOM_DNS2
import io.welsalin.connect.data.local.ProxySettingsRepository.Companion.DNS_MODE

class CustomDnsSetter(
    private val primary: String,
    private val secondary: String,
) : (MutablePreferences) -> Unit {
    override fun invoke(prefs: MutablePreferences) {
        prefs[DNS_MODE] = "CUSTOM"
        prefs[CUSTOM_DNS1] = primary
        prefs[CUSTOM_DNS2] = secondary
    }
}
