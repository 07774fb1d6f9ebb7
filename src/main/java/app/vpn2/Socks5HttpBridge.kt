/*
 * Runs a local SOCKS5 server that accepts only clients presenting the generated
 * authUser/authPassword pair, and forwards each CONNECT request through an upstream HTTP proxy as
 * an HTTP CONNECT tunnel. start binds the listener and runs acceptLoop on the shared thread pool.
 * Each accepted socket gets handleClient, which does the SOCKS5 handshake and the upstream CONNECT
 * under one deadline, then relays bytes both ways with two pipe calls that share a lastActivity
 * timestamp. openSockets lets stop close every live socket, a semaphore caps concurrent sessions,
 * and a stopped instance cannot be started again.
 */
package app.vpn2

import app.font.RandomCredentials
import okhttp3.Headers.Companion.headersOf
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketTimeoutException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * socketProtector is called on each upstream socket after bind and before connect; if it returns
 * false, the session ends with an IOException.
 */
class Socks5HttpBridge(
    private val upstreamHost: String,
    private val upstreamPort: Int,
    private val username: String?,
    private val password: String?,
    private val socketProtector: (Socket) -> Boolean,
) {
    /**
     * This one budget covers the whole handshake: the SOCKS5 negotiation, the upstream connect and
     * reading the CONNECT response all share one deadline derived from it.
     */
    private val connectTimeoutMs: Int = 10_000
    /**
     * A tunnel with no bytes in either direction for this long is torn down; because it is checked
     * in IDLE_POLL_TIMEOUT_MS ticks, the 300 000 ms limit is noticed within about a second after
     * it passes.
     */
    private val idleTimeoutMs: Int = 300_000
    private val logger: (String) -> Unit = bridgeLogSink
    /**
     * SOCKS5 clients must send exactly these values; username and password are separate and are
     * sent only to the upstream proxy.
     */
    val authUser = RandomCredentials.generate()
    val authPassword = RandomCredentials.generate()

    private val running = AtomicBoolean(false)
    private val stopped = AtomicBoolean(false)
    /**
     * This is a concurrent set because the accept loop, session threads and stop all add or remove
     * entries at the same time.
     */
    private val openSockets: MutableSet<Socket> = ConcurrentHashMap.newKeySet<Socket>()
    /**
     * A permit is taken in acceptLoop and released when handleClient returns, so with 32 permits a
     * 33rd simultaneous client is closed at once without any reply.
     */
    private val connectionLimiter = Semaphore(MAX_ACTIVE_CONNECTIONS)

    @Volatile private var serverSocket: ServerSocket? = null
    @Volatile private var localPort: Int = 0
    private val executor = Executors.newCachedThreadPool(BridgeThreadFactory())

    /**
     * Synchronized so that concurrent callers bind only one listener; a repeated call returns the
     * existing port.
     */
    @Synchronized
    @Throws(IOException::class)
    fun start(): Int {
        if (stopped.get()) throw IllegalStateException("A stopped bridge cannot be restarted")
        if (running.get()) return localPort

        val server = ServerSocket()
        try {
            server.reuseAddress = true
            server.bind(InetSocketAddress(InetAddress.getByName(""), 0))
            serverSocket = server
            localPort = server.localPort
            running.set(true)
            // The accept loop runs on the same executor as the sessions, so shutdownNow in stop
            // interrupts it as well.
            executor.execute { acceptLoop(server) }
        } catch (error: Exception) {
            server.close()
            // Because stop sets stopped, a failed bind leaves this instance permanently unusable.
            stop()
            throw error
        }
        return localPort
    }

    /**
     * The flags are cleared first so that every loop sees running false; closing the server then
     * unblocks accept, and closing the tracked sockets unblocks reads in the sessions.
     */
    fun stop() {
        stopped.set(true)
        running.set(false)
        runCatching { serverSocket?.close() }
        serverSocket = null
        openSockets.forEach(::closeQuietly)
        executor.shutdownNow()
        runCatching { executor.awaitTermination(1, TimeUnit.SECONDS) }
        localPort = 0
    }

    private fun acceptLoop(server: ServerSocket) {
        while (running.get() && !server.isClosed) {
            try {
                val socket = server.accept()
                // tryAcquire does not block, so a full bridge rejects new clients instead of
                // stalling the accept loop.
                if (!connectionLimiter.tryAcquire()) {
                    closeQuietly(socket)
                    continue
                }
                // The socket is registered before it is handed off, so stop closes it even if its
                // task has not started yet.
                openSockets.add(socket)
                executor.execute {
                    try {
                        handleClient(socket)
                    } finally {
                        connectionLimiter.release()
                    }
                }
            } catch (_: IOException) {
                // Outside shutdown, an accept failure just loops again; once stop closes the
                // server, accept throws and the loop exits here.
                if (stopped.get()) break
            }
        }
    }

    private fun handleClient(client: Socket) {
        var upstream: Socket? = null
        try {
            val deadline = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(connectTimeoutMs.toLong())
            client.tcpNoDelay = true
            val clientInput = client.getInputStream()
            val output = client.getOutputStream()

            // SOCKS5 greeting: only username/password authentication (method 0x02) is accepted
            if (readExactly(client, clientInput, deadline, 1)[0].toInt() != 0x05) return
            val methodCount = readExactly(client, clientInput, deadline, 1)[0].toInt() and 0xFF
            // A method count of zero leaves methods null, so passwordOffered is false and the
            // client is told 0xFF, meaning no acceptable method.
            val methods = if (methodCount == 0) null else readExactly(client, clientInput, deadline, methodCount)
            val passwordOffered = methods?.any { it.toInt() == 0x02 } == true
            output.write(byteArrayOf(0x05, if (passwordOffered) 0x02 else 0xFF.toByte()))
            output.flush()
            // 0x01 is the version byte of the username/password sub-negotiation.
            if (!passwordOffered || readExactly(client, clientInput, deadline, 1)[0].toInt() != 0x01) return

            // Each field is a one-byte length followed by that many bytes, so lengths fall in
            // 0..255, matching readExactly's require.
            val authUsername = readExactly(client, clientInput, deadline, readExactly(client, clientInput, deadline, 1)[0].toInt() and 0xFF)
            val authPassword = readExactly(client, clientInput, deadline, readExactly(client, clientInput, deadline, 1)[0].toInt() and 0xFF)
            val authorized = MessageDigest.isEqual(authUsername, this.authUser.toByteArray(Charsets.UTF_8)) &&
                MessageDigest.isEqual(authPassword, this.authPassword.toByteArray(Charsets.UTF_8))
            // The received credential bytes are zeroed as soon as the comparison is done.
            authUsername.fill(0)
            authPassword.fill(0)
            output.write(byteArrayOf(1, if (authorized) 0 else 1))
            output.flush()
            if (!authorized) return

            // Request header: version, command (CONNECT only), reserved byte, address type
            val request = readExactly(client, clientInput, deadline, 4)
            // Only version 5, reserved byte 0 and command CONNECT (1) pass; anything else gets
            // reply 0x07, command not supported.
            if (request[0].toInt() != 0x05 || request[2].toInt() != 0x00 || request[1].toInt() != 0x01) {
                sendReply(output, 0x07)
                return
            }
            val host = when (request[3].toInt() and 0xFF) {
                0x01 -> readExactly(client, clientInput, deadline, 4).joinToString(".") { (it.toInt() and 0xFF).toString() }
                0x03 -> {
                    val length = readExactly(client, clientInput, deadline, 1)[0].toInt() and 0xFF
                    String(readExactly(client, clientInput, deadline, length), Charsets.UTF_8)
                }
                // An IPv6 host is bracketed so that "$host:$port" stays parseable, e.g.
                // "[::1]:443".
                0x04 -> "[${InetAddress.getByAddress(readExactly(client, clientInput, deadline, 16)).hostAddress}]"
                else -> {
                    sendReply(output, 0x08)
                    return
                }
            }
            // A domain with a zero length byte produces an empty host and is refused with 0x08.
            if (host.isEmpty()) {
                sendReply(output, 0x08)
                return
            }
            // This rejects space, control characters, DEL and non-ASCII, so the host cannot inject
            // line breaks or spaces into the CONNECT request line.
            if (host.any { it.code <= 0x20 || it.code >= 0x7F } || host.any { "".contains(it) }) {
                sendReply(output, 0x08)
                return
            }
            val portBytes = readExactly(client, clientInput, deadline, 2)
            // The port is big-endian, e.g. bytes 01 BB give 443; port 0 is refused.
            val port = ((portBytes[0].toInt() and 0xFF) shl 8) or (portBytes[1].toInt() and 0xFF)
            if (port == 0) {
                sendReply(output, 0x08)
                return
            }

            val authority = "$host:$port"
            // The first attempt encodes the upstream credentials as ISO-8859-1; null means no
            // Proxy-Authorization header is sent.
            var credential = proxyAuthorizationHeader(Charsets.ISO_8859_1)
            var credentialRetried = false
            lateinit var remote: Socket
            // Open the upstream HTTP CONNECT tunnel, retrying once with the charset of a Basic challenge
            while (true) {
                val socket = Socket()
                remote = socket
                upstream = socket
                // The socket is registered before the running check, so a concurrent stop either
                // closes it through openSockets or this check closes it.
                openSockets.add(socket)
                if (!running.get()) {
                    closeQuietly(socket)
                    return
                }
                // bind(null) picks an ephemeral local address, so socketProtector receives a
                // socket that is already bound.
                socket.bind(null)
                if (!socketProtector(socket)) throw IOException("Socket protection failed")
                socket.tcpNoDelay = true
                // The connect timeout is whatever remains of the handshake deadline, not a fresh
                // 10 s.
                socket.connect(InetSocketAddress(upstreamHost, upstreamPort), remainingTimeoutMillis(deadline))

                val connect = buildString {
                    append("CONNECT $authority HTTP/1.1\r\nHost: $authority\r\n")
                    if (credential != null) append("Proxy-Authorization: $credential\r\n")
                    append("Proxy-Connection: Keep-Alive\r\n\r\n")
                }.toByteArray(Charsets.UTF_8)
                try {
                    socket.getOutputStream().write(connect)
                    socket.getOutputStream().flush()
                } finally {
                    // The request bytes, which may carry the encoded credentials, are zeroed after
                    // sending whether or not the write succeeded.
                    connect.fill(0)
                }
                val response = readConnectResponse(socket, socket.getInputStream(), deadline)
                if (response.code == 200) break
                // On a 407, the first Basic challenge is taken and the credentials are re-encoded
                // in its charset parameter; okhttp defaults that charset to ISO-8859-1 when the
                // parameter is absent.
                val challenge = if (response.code == 407) {
                    response.challenges().firstOrNull { it.scheme.equals("Basic", ignoreCase = true) }?.let { proxyAuthorizationHeader(it.charset) }
                } else null
                // The session gives up if it has already retried, if there is no usable challenge,
                // or if re-encoding gives the same header that was just rejected; the client then
                // gets 0x05.
                if (credentialRetried || challenge == null || challenge == credential) {
                    logger("Upstream CONNECT was rejected")
                    sendReply(output, 0x05)
                    return
                }
                // The rejected connection is closed and the next pass opens a new one rather than
                // reusing it.
                closeQuietly(socket)
                upstream = null
                credential = challenge
                credentialRetried = true
            }
            // The success reply carries a zero IPv4 bound address and port, built by sendReply.
            sendReply(output, 0x00)

            val lastActivity = AtomicLong(System.nanoTime())
            // A short soTimeout lets blocked reads wake every second to check idle time and the
            // running flag.
            client.soTimeout = minOf(idleTimeoutMs, IDLE_POLL_TIMEOUT_MS)
            remote.soTimeout = minOf(idleTimeoutMs, IDLE_POLL_TIMEOUT_MS)
            // Client-to-remote runs on another pool thread while this thread copies
            // remote-to-client, then waits for the other direction to finish.
            val clientToRemote = executor.submit { pipe(client, remote, lastActivity) }
            try {
                pipe(remote, client, lastActivity)
                // After remote-to-client ends, this waits in one-second slices, breaking when the
                // other direction finishes and failing once neither direction has moved data for
                // idleTimeoutMs.
                while (running.get()) {
                    try {
                        clientToRemote.get(minOf(idleTimeoutMs, IDLE_POLL_TIMEOUT_MS).toLong(), TimeUnit.MILLISECONDS)
                        break
                    } catch (_: TimeoutException) {
                        if (System.nanoTime() - lastActivity.get() >= TimeUnit.MILLISECONDS.toNanos(idleTimeoutMs.toLong())) {
                            throw SocketTimeoutException("Tunnel idle timeout")
                        }
                    }
                }
            } finally {
                // cancel(true) interrupts the client-to-remote task if it is still running; both
                // sockets are closed in the outer finally.
                clientToRemote.cancel(true)
            }
        } catch (error: Exception) {
            // Logging only while running keeps a deliberate shutdown from reporting every session
            // it ends.
            if (running.get()) logger("Session ended: ${error.javaClass.simpleName}")
        } finally {
            closeQuietly(client)
            upstream?.let(::closeQuietly)
        }
    }

    private fun pipe(source: Socket, destination: Socket, lastActivity: AtomicLong) {
        val buffer = ByteArray(16_384)
        try {
            val input = source.getInputStream()
            val output = destination.getOutputStream()
            while (running.get()) {
                val count = try {
                    input.read(buffer)
                } catch (_: SocketTimeoutException) {
                    // A read timeout is only a poll tick; because lastActivity is shared, traffic
                    // in either direction keeps both pipes alive.
                    if (System.nanoTime() - lastActivity.get() >= TimeUnit.MILLISECONDS.toNanos(idleTimeoutMs.toLong())) {
                        throw SocketTimeoutException("Tunnel idle timeout")
                    }
                    continue
                }
                // At end of stream only the destination's output is shut, so the peer sees EOF
                // while the opposite direction can still carry data.
                if (count < 0) {
                    runCatching { destination.shutdownOutput() }
                    break
                }
                lastActivity.set(System.nanoTime())
                output.write(buffer, 0, count)
                output.flush()
            }
        } catch (_: Exception) {
            // Any failure closes both sockets, which makes the other direction's pipe fail and
            // exit too.
            closeQuietly(source)
            closeQuietly(destination)
        } finally {
            buffer.fill(0)
        }
    }

    /**
     * The result is null when username is null or empty; a null or empty password still yields
     * "user:".
     */
    private fun proxyAuthorizationHeader(charset: Charset): String? {
        val user = username.orEmpty()
        val secret = password.orEmpty()
        if (user.isEmpty()) return null
        val material = "$user:$secret"
        // If the text cannot be represented in the charset, for example non-Latin-1 characters
        // under ISO-8859-1, no header is produced instead of a lossy one.
        if (!charset.newEncoder().canEncode(material)) return null
        val bytes = material.toByteArray(charset)
        return try {
            "Basic " + java.util.Base64.getEncoder().encodeToString(bytes)
        } finally {
            bytes.fill(0)
        }
    }

    private fun closeQuietly(socket: Socket) {
        runCatching { socket.close() }
        openSockets.remove(socket)
    }

    private fun sendReply(stream: OutputStream, code: Int) {
        // The reply is version, code, reserved byte, address type IPv4, then four zero address
        // bytes and two zero port bytes.
        val reply = byteArrayOf(0x05, code.toByte(), 0x00, 0x01, 0, 0, 0, 0, 0, 0)
        stream.write(reply)
        stream.flush()
    }

    companion object {
        private const val MAX_ACTIVE_CONNECTIONS = 32
        private const val IDLE_POLL_TIMEOUT_MS = 1_000
        private const val CONNECT_RESPONSE_LIMIT = 8 * 1024

        /**
         * soTimeout is reset to the remaining time before every read, so a peer trickling one byte
         * at a time still cannot outlast the deadline.
         */
        private fun readExactly(socket: Socket, stream: InputStream, deadline: Long, count: Int): ByteArray {
            require(count in 0..255)
            val result = ByteArray(count)
            var offset = 0
            while (offset < count) {
                socket.soTimeout = remainingTimeoutMillis(deadline)
                val read = stream.read(result, offset, count - offset)
                if (read < 0) throw EOFException()
                offset += read
            }
            return result
        }

        /**
         * The response is read one byte at a time so that nothing past the blank line is consumed,
         * leaving any early tunnel bytes in the stream; each byte maps to one char, and headers
         * are capped at 8 KiB.
         */
        private fun readConnectResponse(socket: Socket, stream: InputStream, deadline: Long): Response {
            val headers = StringBuilder()
            while (headers.length < CONNECT_RESPONSE_LIMIT) {
                socket.soTimeout = remainingTimeoutMillis(deadline)
                val character = stream.read()
                if (character < 0) throw EOFException()
                headers.append(character.toChar())
                if (headers.endsWith("\r\n\r\n")) {
                    val lines = headers.toString().substringBefore("\r\n\r\n").split(
                        "\r\n",
                    )
                    // The status line must be HTTP/1.0 or HTTP/1.1 with a three-digit code; an
                    // absent reason phrase gives an empty group 2.
                    val status = Regex("HTTP/1\\.[01] ([0-9]{3})(?: (.*))?").matchEntire(lines.first())
                        ?: throw IOException("Invalid CONNECT response status")
                    val parsedHeaders = lines.drop(1).map { line ->
                        val separator = line.indexOf(':')
                        // A header line with no colon, or one starting with a colon, is rejected.
                        if (separator <= 0) throw IOException("Invalid CONNECT response header")
                        val name = line.substring(0, separator)
                        val value = line.substring(separator + 1).trim(' ', '\t').also { value ->
                            if (value.any { it.code < 0x20 && it != '\t' || it.code == 0x7F }) {
                                throw IOException("Invalid CONNECT response header value")
                            }
                        }
                        require(name.isNotEmpty()) { "name is empty" }
                        // require throws IllegalArgumentException for a non-visible-ASCII name
                        // character; handleClient's catch of Exception ends the session.
                        name.forEachIndexed { index, ch ->
                            require(ch in '!'..'~') {
                                "Unexpected char %#04x at %d in header name: %s".format(ch.code, index, name)
                            }
                        }
                        name to value.trim()
                    }
                    // headersOf expects alternating name and value arguments, hence the flattened
                    // pairs.
                    val namesAndValues = parsedHeaders.flatMap { listOf(it.first, it.second) }.toTypedArray()
                    return Response.Builder().apply {
                        request(Request.Builder().apply { url("http://127.0.0.1/") }.build())
                        protocol(Protocol.HTTP_1_1)
                        code(status.groupValues[1].toInt())
                        message(status.groupValues[2])
                        headers(headersOf(*namesAndValues))
                    }.build()
                }
            }
            throw IOException("CONNECT response headers too large")
        }

        /**
         * The remaining time is truncated to milliseconds, so 0.4 ms left throws while 1.7 ms
         * gives 1; the floor of 1 keeps soTimeout from becoming 0, which would mean no timeout.
         */
        private fun remainingTimeoutMillis(deadline: Long): Int {
            val remaining = TimeUnit.NANOSECONDS.toMillis(deadline - System.nanoTime())
            if (remaining <= 0) throw SocketTimeoutException("Handshake timeout")
            return remaining.coerceAtMost(Int.MAX_VALUE.toLong()).toInt().coerceAtLeast(1)
        }
    }
}
