package app.tunnel

/** A launchable app, for the app picker. */
data class AppEntry(val packageName: String, val label: String)
