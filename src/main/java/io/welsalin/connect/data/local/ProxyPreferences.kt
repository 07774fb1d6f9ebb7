/*
 * Keeps the saved manual proxy profiles as a single JSON string in SharedPreferences, which are
 * created only on first access.
 */
package io.welsalin.connect.data.local

import android.content.Context
import android.content.SharedPreferences

/** Preferences store holding the saved manual proxy profiles. */
class ProxyPreferences(context: Context) {
    val prefs: SharedPreferences by lazy {
        createSecurePreferences(context)
    }

    val manualProxiesJson: String? get() = prefs.getString(KEY_MANUAL, null)

    fun setManualProxiesJson(json: String) {
        // commit() writes synchronously and returns false on failure, which check turns into an
        // IllegalStateException carrying a user-facing message.
        check(prefs.edit().putString(KEY_MANUAL, json).commit()) {
            "Could not save profiles. Try again."
        }
    }

    companion object {
        private const val KEY_MANUAL = "manual_proxies"

        @Volatile
        private var instance: ProxyPreferences? = null
    }
}
