package io.welsalin.connect

import java.io.DataInputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread

/**
 * A SOCKS5 proxy on loopback for tests: it demands [user]/[password] when a user is given,
 * records the destination host it is asked for, and relays to that host on this machine.
 */
class LoopbackSocksProxy(private val user: String? = null, private val password: String? = null) : AutoCloseable {
    private val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    val port: Int get() = server.localPort
    @Volatile var requestedHost: String? = null

    init {
        thread(isDaemon = true) {
            while (!server.isClosed) {
                val client = runCatching { server.accept() }.getOrNull() ?: break
                thread(isDaemon = true) { runCatching { serve(client) }; client.close() }
            }
        }
    }

    private fun serve(client: Socket) {
        val input = DataInputStream(client.getInputStream())
        val output = client.getOutputStream()
        input.readUnsignedByte()
        val methods = ByteArray(input.readUnsignedByte()).also { input.readFully(it) }
        val method = if (user != null) 2 else 0
        if (method.toByte() !in methods) return output.write(byteArrayOf(5, 0xFF.toByte()))
        output.write(byteArrayOf(5, method.toByte()))
        if (user != null) {
            input.readUnsignedByte()
            val name = String(ByteArray(input.readUnsignedByte()).also { input.readFully(it) })
            val secret = String(ByteArray(input.readUnsignedByte()).also { input.readFully(it) })
            val ok = name == user && secret == password
            output.write(byteArrayOf(1, if (ok) 0 else 1))
            if (!ok) return
        }
        input.readUnsignedByte(); input.readUnsignedByte(); input.readUnsignedByte()
        val host = when (input.readUnsignedByte()) {
            1 -> InetAddress.getByAddress(ByteArray(4).also { input.readFully(it) }).hostAddress
            3 -> String(ByteArray(input.readUnsignedByte()).also { input.readFully(it) })
            else -> InetAddress.getByAddress(ByteArray(16).also { input.readFully(it) }).hostAddress
        }
        val port = input.readUnsignedShort()
        requestedHost = host
        val upstream = Socket(InetAddress.getLoopbackAddress(), port)
        output.write(byteArrayOf(5, 0, 0, 1, 0, 0, 0, 0, 0, 0))
        relay(client, upstream)
    }

    override fun close() = server.close()
}

/** Copies bytes both ways until either side closes. */
fun relay(a: Socket, b: Socket) {
    val back = thread(isDaemon = true) { runCatching { b.getInputStream().copyTo(a.getOutputStream()) }; runCatching { a.shutdownOutput() } }
    runCatching { a.getInputStream().copyTo(b.getOutputStream()) }
    runCatching { b.shutdownOutput() }
    back.join(5000)
    b.close()
}

/** Runs the main looper until [condition] holds, as the app's main thread would. */
fun awaitMain(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "condition not met in $timeoutMs ms" }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** The keystore stand-in, and the app's remote addresses pointed at a closed port here. */
fun withoutRemoteServices() {
    io.welsalin.connect.stubs.AndroidKeyStoreStandIn.install()
    app.content.AppState.endpoints.apiBaseUrl = "http://127.0.0.1:9/mobile"
    app.content.AppState.endpoints.ipCheckUrl = "http://127.0.0.1:9/ip"
}

/** Waits until a node shows [text], as a user waits for a screen to show it. */
fun androidx.compose.ui.test.junit4.ComposeTestRule.waitForText(text: String, substring: Boolean = false) =
    waitUntil(10_000) { onAllNodes(androidx.compose.ui.test.hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }
