/*
 * Stores a DNS mode by its enum name; the repository turns the string back into a DnsMode through
 * DnsMode.parse.
 */
package io.welsalin.connect.data.local

import androidx.datastore.preferences.core.MutablePreferences
import io.welsalin.connect.data.local.ProxySettingsRepository.Companion.DNS_MODE
import io.welsalin.connect.data.model.DnsMode

class DnsModeSetter(private val mode: DnsMode) : (MutablePreferences) -> Unit {
    override fun invoke(prefs: MutablePreferences) {
        prefs[DNS_MODE] = mode.name
    }
}
