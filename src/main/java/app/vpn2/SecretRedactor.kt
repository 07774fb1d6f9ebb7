/*
 * Masks secrets by running four regex replacements in list order, each working on the previous
 * pass's output; null or empty input gives an empty string.
 */
package app.vpn2

private val secretPatterns: List<Pair<Regex, (MatchResult) -> CharSequence>> = listOf(
    "(\"?(?:password|pass|pwd|secret|token|authorization|api[_-]?key|cookie|jwt|bearer)\"?\\s*[:=]\\s*(?:(?:Bearer|Basic)\\s+)?)(\"[^\"]*\"|'[^']*'|[^\\s,&}]+)".toRegex(RegexOption.IGNORE_CASE) to RedactionFunction.SECRET_VALUE,
    "(Bearer\\s+)[A-Za-z0-9._-]+".toRegex(RegexOption.IGNORE_CASE) to RedactionFunction.TOKEN_VALUE,
    "eyJ[A-Za-z0-9._-]{10,}".toRegex() to { _: MatchResult -> "[REDACTED]" },
    "//([^:/@\\s]+):([^@/\\s]+)@".toRegex() to RedactionFunction.URL_CREDENTIALS,
)

fun String?.redactSecrets(): String {
    if (isNullOrEmpty()) return ""
    var redacted: String = this
    // Order matters: "token=eyJ..." is masked by the key/value pattern before the bare eyJ pattern
    // runs, and "//bob:pw@" becomes "//bob:[REDACTED]@".
    secretPatterns.forEach { (pattern, replacement) ->
        redacted = pattern.replace(redacted, replacement)
    }
    return redacted
}
