package io.welsalin.connect

import app.vpn2.redactSecrets
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class RedactionTest {
    @Test
    fun secretsAreMaskedAndTheRestIsKept() {
        val line = "login password=hunter2 token: \"abc def\" Authorization Bearer tok.en-1 " +
            "jwt eyJhbGciOiJIUzI1NiJ9.eyJzdWIiOiIx.sig url http://alice:pa55@proxy.example:8080/x"
        val redacted = line.redactSecrets()
        listOf("hunter2", "abc def", "tok.en-1", "eyJhbGciOiJIUzI1NiJ9", "pa55").forEach {
            assertFalse("$it leaked: $redacted", redacted.contains(it))
        }
        assertEquals(
            "login password=[REDACTED] token: [REDACTED] Authorization Bearer [REDACTED] " +
                "jwt [REDACTED] url http://alice:[REDACTED]@proxy.example:8080/x",
            redacted,
        )
        assertEquals("", null.redactSecrets())
        // A header with its scheme word keeps the word and masks the token after it.
        assertEquals("Authorization: Bearer [REDACTED]", "Authorization: Bearer opaque42".redactSecrets())
        assertEquals("authorization=Basic [REDACTED]", "authorization=Basic dXNlcjpwYXNz".redactSecrets())
    }
}
