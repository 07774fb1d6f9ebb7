package io.welsalin.connect.data.local

/** Reads the stored manual proxy list as JSON, "[]" when nothing is stored. */
class ManualProxiesJson(private val prefs: ProxyPreferences) : () -> String {
    /**
     * A missing key and a stored null both yield "[]", so the result is never null.
     */
    override fun invoke(): String = prefs.prefs.getString("manual_proxies", "[]") ?: "[]"
}
