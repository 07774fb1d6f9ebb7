/*
 * Removes legacy data: deletes hev-config.yaml from the app files directory, then wipes the
 * AppContainer.secure prefs; either failure throws IllegalStateException.
 */
package app.tunnel

import android.content.Context
import app.di.AppContainer
import java.io.File

/**
 * Deletes the legacy tunnel config file and clears the saved profiles.
 */
class ClearLegacyDataCoroutine(
    @JvmField val context: Context,
) {

    suspend operator fun invoke() {
        val configFile = File(context.applicationContext.filesDir, "hev-config.yaml")
        if (configFile.exists() && !configFile.delete()) {
            throw IllegalStateException("Could not remove legacy connection data")
        }
        val secure = AppContainer.secure
        // commit writes synchronously and reports success, so a failed clear becomes an exception,
        // while an absent config file earlier is not an error.
        if (!secure.prefs.edit().clear().commit()) {
            throw IllegalStateException("Could not clear saved profiles. Try again.")
        }
    }
}
