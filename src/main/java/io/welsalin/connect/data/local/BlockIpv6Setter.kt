/*
 * Writes the block-IPv6 flag as a DataStore edit block, the shape
 * ProxySettingsRepository.editPreferences accepts.
 */
package io.welsalin.connect.data.local

import androidx.datastore.preferences.core.MutablePreferences
import io.welsalin.connect.data.local.ProxySettingsRepository.Companion.BLOCK_IPV6

class BlockIpv6Setter(private val enabled: Boolean) : (MutablePreferences) -> Unit {
    override fun invoke(prefs: MutablePreferences) {
        prefs[BLOCK_IPV6] = enabled
    }
}
