package app.font

import java.security.SecureRandom

/** Random tokens for the bridge's own SOCKS5 login. */
object RandomCredentials {
    private val random = SecureRandom()

    fun generate(): String {
        val bytes = ByteArray(16)
        random.nextBytes(bytes)
        return bytes.joinToString("") { "%02x".format(it.toInt() and 0xff) }
    }
}
