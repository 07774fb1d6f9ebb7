/*
 * Exposes the stored settings as a flow of AppSettings and applies edits to the same DataStore.
 * Each DataStore emission maps the raw keys to typed values and fills in defaults for absent keys.
 * Writes go through editPreferences with a block such as the setter classes, which share the
 * companion keys.
 */
package io.welsalin.connect.data.local

import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import io.welsalin.connect.data.model.DnsMode
import io.welsalin.connect.data.model.RoutingMode

class ProxySettingsRepository(private val context: Context) {
    companion object {
        /**
         * Keys are internal so the setter classes in this module write the same entries that the
         * flow reads.
         */
        internal val BLOCK_IPV6 = booleanPreferencesKey("block_ipv6")
        internal val DNS_MODE = stringPreferencesKey("dns_mode")
        internal val CUSTOM_DNS1 = stringPreferencesKey("custom_dns1")
        internal val CUSTOM_DNS2 = stringPreferencesKey("custom_dns2")
        internal val ROUTING_MODE = stringPreferencesKey("routing_mode")
        internal val SELECTED_APPS = stringSetPreferencesKey("selected_apps")
        internal val DARK_THEME = booleanPreferencesKey("dark_theme")
    }

    val settings: Flow<AppSettings> =
        context.dataStore.data.map { value ->
            val dnsMode = DnsMode.parse(value[DNS_MODE])
            // IPv6 blocking defaults to on when it was never set, while the custom DNS strings
            // default to empty.
            val blockIpv6 = value[BLOCK_IPV6] ?: true
            val primary = value[CUSTOM_DNS1].orEmpty()
            val secondary = value[CUSTOM_DNS2].orEmpty()
            // Unknown stored routing modes fall back to routing all apps.
            val routingMode = runCatching {
                // valueOf throws on a name that is not a RoutingMode constant, such as a renamed
                // one, and runCatching turns that into ALL_APPS.
                RoutingMode.valueOf(value[ROUTING_MODE] ?: "ALL_APPS")
            }.getOrDefault(RoutingMode.ALL_APPS)
            val selectedPackages = value[SELECTED_APPS].orEmpty()
            val darkTheme = value[DARK_THEME] ?: false
            AppSettings(
                blockIpv6 = blockIpv6,
                dnsMode = dnsMode,
                customDnsPrimary = primary,
                customDnsSecondary = secondary,
                routingMode = routingMode,
                selectedApps = selectedPackages,
                darkTheme = darkTheme,
            )
        }

    /**
     * The block runs inside one DataStore transaction, so all its writes are applied together, and
     * the settings flow then emits the updated values.
     */
    suspend fun editPreferences(block: (MutablePreferences) -> Unit) {
        context.dataStore.edit(block)
    }
}
