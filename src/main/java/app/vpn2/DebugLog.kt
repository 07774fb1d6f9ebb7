package app.vpn2

import android.util.Log
import java.text.SimpleDateFormat
import java.util.ArrayDeque
import java.util.Date
import java.util.Locale

// Keeps the most recent log lines in memory, with secrets redacted, and
// mirrors each line to logcat.
object DebugLog {
    /**
     * Synchronized because SimpleDateFormat and ArrayDeque are not thread-safe.
     */
    private const val MAX_LINES = 200
    private val timeFormat = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)
    @JvmField
    val recentLines = ArrayDeque<String>(MAX_LINES)

    @Synchronized
    fun log(tag: String, message: String) {
        val line = "[${timeFormat.format(Date())}] $tag: $message".redactSecrets()
        // Drops the oldest line once 200 are held, so memory stays bounded.
        if (recentLines.size >= MAX_LINES) recentLines.pollFirst()
        recentLines.addLast(line)
        Log.d("Nox/$tag", line)
    }

}

// Logs bridge messages under the "Bridge" tag.
val bridgeLogSink: (String) -> Unit = { DebugLog.log("Bridge", it) }
