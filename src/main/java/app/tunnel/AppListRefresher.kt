/*
 * Loads the launchable app list on the IO dispatcher and publishes it only if its version still
 * matches the current app-list version, so a stale refresh is dropped.
 */
package app.tunnel

import android.content.Context
import app.content.AppState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AppListRefresher(
    private val version: Long,
    private val controller: SettingsViewModel,
    private val context: Context,
) {
    suspend fun execute() {
                try {
                    val list = withContext(Dispatchers.IO) { LaunchableAppsLoader(context).load() }
                    // Only publish the result if no newer refresh was requested meanwhile.
                    if (version == AppState.appListVersion.value) controller.appList.value = list
                } finally {
                    // Runs even if loading throws or is cancelled, so the loading flag never stays
                    // set.
                    controller.appsLoading.value = false
                }
    }
}
