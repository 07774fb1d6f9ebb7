package app.net

/** Typed reads from a JSON map as Moshi decodes it (numbers arrive as Double). */
object MapReader {
    fun getInt(key: String, map: Map<String, Any?>): Int? = (map[key] as? Number)?.toInt()

    fun getString(key: String, map: Map<String, Any?>): String? = map[key] as? String
}
