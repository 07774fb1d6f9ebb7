package app.settings

/** What the diagnostics screen shows: the recent log lines, already redacted. */
data class DiagnosticsState(val lines: List<String> = emptyList())
