/*
 * Opens the encrypted SharedPreferences file named "secure_proxies".
 */
package io.welsalin.connect.data.local

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

/** Encrypted preferences whose key lives in the Android keystore. */
fun createSecurePreferences(context: Context): SharedPreferences {
    // The master key is AES-256-GCM. Preference names use deterministic AES-256-SIV, so lookup by
    // name still works, and values use AES-256-GCM.
    val masterKey = MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
    return EncryptedSharedPreferences.create(
        context,
        "secure_proxies",
        masterKey,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
    )
}
