/*
 * Builds the list of installed apps that have a launcher activity, leaving out this app, with one
 * entry per package sorted by label ignoring case.
 */
package app.tunnel

import android.content.Context
import android.content.Intent

internal class LaunchableAppsLoader(private val context: Context) {
    suspend fun load(): List<AppEntry> {
        val pm = context.packageManager
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        return pm.queryIntentActivities(launcher, 0)
            .map { it.activityInfo.applicationInfo }
            .filter { it.packageName != context.packageName }
            .distinctBy { it.packageName }
            .map { AppEntry(it.packageName, pm.getApplicationLabel(it).toString()) }
            .sortedBy { it.label.lowercase() }
    }
}
