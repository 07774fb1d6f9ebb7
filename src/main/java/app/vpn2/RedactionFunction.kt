/*
 * Builds replacement text for redaction: modes 0 and 1 keep capture group 1 before the mask, and
 * any other mode keeps the URL username and masks the password.
 */
package app.vpn2

class RedactionFunction(private val mode: Int) : (MatchResult) -> CharSequence {
    companion object {
        val SECRET_VALUE = RedactionFunction(0)
        val TOKEN_VALUE = RedactionFunction(1)
        val URL_CREDENTIALS = RedactionFunction(2)
    }

    override fun invoke(match: MatchResult): String = when (mode) {
        0, 1 -> "${match.groupValues[1]}[REDACTED]"
        else -> "//${match.groupValues[1]}:[REDACTED]@"
    }
}
