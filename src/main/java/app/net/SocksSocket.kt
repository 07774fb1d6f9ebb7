/*
 * Opens a TCP connection to the SOCKS5 proxy named in the config and runs the SOCKS5 handshake, so
 * that afterwards the socket carries traffic for the requested destination. The two-argument
 * connect does the whole exchange in order: it offers one authentication method, sends credentials
 * when a username is set, sends a CONNECT request and then reads and discards the proxy's bound
 * address. The handshake runs under its own read timeout, and the previous timeout comes back only
 * after success. Any exception closes the socket and is rethrown, so callers never get a
 * half-negotiated connection.
 */
package app.net

import io.welsalin.connect.data.model.ProxyConfig
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.net.IDN
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketAddress

class SocksSocket(val config: ProxyConfig) : Socket() {
    override fun connect(endpoint: SocketAddress) {
        connect(endpoint, DEFAULT_TIMEOUT_MS)
    }

    override fun connect(endpoint: SocketAddress, timeout: Int) {
        val destination = endpoint as? InetSocketAddress
            ?: throw IOException("Invalid SOCKS destination")
        // Saved so that the handshake's timeout does not remain in effect once connect returns.
        val previousTimeout = soTimeout

        try {
            super.connect(InetSocketAddress(config.host, config.port), timeout)
            // A timeout of 0 means no limit for Socket, so the handshake uses 8000 ms instead to
            // stop a silent proxy from blocking reads forever.
            soTimeout = if (timeout > 0) timeout else DEFAULT_TIMEOUT_MS
            val input = getInputStream()
            val output = getOutputStream()
            val username = config.username
            val password = config.password
            // A null or empty username means no authentication is attempted, and any password is
            // then ignored.
            val authenticated = !username.isNullOrEmpty()

            // The greeting offers exactly one method, 0x02 for username/password or 0x00 for none,
            // and the proxy must answer with version 5 and that same method.
            output.write(byteArrayOf(SOCKS5_VERSION.toByte(), 1, (if (authenticated) 0x02 else 0x00).toByte()))
            output.flush()
            if (readByte(input) != SOCKS5_VERSION || readByte(input) != (if (authenticated) 0x02 else 0x00)) {
                throw IOException("SOCKS authentication negotiation failed")
            }

            if (authenticated) {
                val usernameBytes = username!!.toByteArray(Charsets.UTF_8)
                val passwordBytes = password.orEmpty().toByteArray(Charsets.UTF_8)
                try {
                    // Each length is sent as a single byte, so the username must be 1 to 255 bytes
                    // and the password 0 to 255; a 300-byte password fails here before anything is
                    // written.
                    if (usernameBytes.size !in 1..255 || passwordBytes.size > 255) {
                        throw IOException("SOCKS credentials are too long")
                    }
                    output.write(byteArrayOf(1, usernameBytes.size.toByte()))
                    output.write(usernameBytes)
                    output.write(passwordBytes.size)
                    output.write(passwordBytes)
                    output.flush()
                    // The sub-negotiation reply must be version 1 with status 0.
                    if (readByte(input) != 1 || readByte(input) != 0) {
                        throw IOException("SOCKS authentication failed")
                    }
                } finally {
                    // The encoded copies are zeroed even when a write or read throws.
                    usernameBytes.fill(0)
                    passwordBytes.fill(0)
                }
            }

            // IPv6 literals are sent as raw addresses, everything else as a domain name
            val host = destination.hostString.removePrefix("[").removeSuffix("]")
            val addressBytes = if (':' in host) {
                InetAddress.getByName(host).address.also { bytes ->
                    if (bytes.size != 16) throw IOException("Invalid IPv6 destination")
                    output.write(byteArrayOf(SOCKS5_VERSION.toByte(), SOCKS_CONNECT.toByte(), 0, SOCKS_IPV6.toByte()))
                }
            } else {
                IDN.toASCII(host).toByteArray(Charsets.US_ASCII).also { bytes ->
                    if (bytes.size !in 1..255) throw IOException("Invalid SOCKS destination")
                    output.write(
                        byteArrayOf(SOCKS5_VERSION.toByte(), SOCKS_CONNECT.toByte(), 0, SOCKS_DOMAIN.toByte(), bytes.size.toByte())
                    )
                }
            }
            output.write(addressBytes)
            // The port is sent big-endian, so 8080 goes out as 0x1F then 0x90.
            output.write(destination.port ushr 8)
            output.write(destination.port and 0xff)
            output.flush()

            // The reply must carry version 5, success status 0 and reserved byte 0.
            if (readByte(input) != SOCKS5_VERSION || readByte(input) != 0 || readByte(input) != 0) {
                throw IOException("SOCKS connection rejected")
            }
            // The address type sets how many bytes follow; the domain type carries its own length
            // byte first.
            val bindAddressSize = when (readByte(input)) {
                SOCKS_IPV4 -> 4
                SOCKS_IPV6 -> 16
                SOCKS_DOMAIN -> readByte(input)
                else -> throw IOException("Invalid SOCKS response")
            }
            // Two extra bytes cover the bound port, so an IPv4 reply discards 6 bytes and leaves
            // the stream at the first tunnelled byte.
            repeat(bindAddressSize + 2) { readByte(input) }
            soTimeout = previousTimeout
        } catch (exception: Exception) {
            close()
            throw exception
        }
    }

    private companion object {
        const val DEFAULT_TIMEOUT_MS = 8000
        const val SOCKS5_VERSION = 5
        const val SOCKS_CONNECT = 1
        const val SOCKS_IPV4 = 1
        const val SOCKS_DOMAIN = 3
        const val SOCKS_IPV6 = 4

        /**
         * InputStream.read returns -1 at end of stream, which becomes an EOFException.
         */
        fun readByte(input: InputStream): Int {
            val value = input.read()
            if (value < 0) throw EOFException("Incomplete SOCKS response")
            return value
        }
    }
}
