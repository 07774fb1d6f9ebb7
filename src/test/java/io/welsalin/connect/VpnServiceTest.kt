/*
 * Drives VpnController through start and stop under Robolectric and checks what it builds. Each
 * test calls start or stop, passes the sent intent to TProxyService with deliverSentIntent, and
 * awaits the expected state. It then inspects the engine config recorded by TunnelEngineStandIn,
 * the TUN builder calls recorded by TunDeviceStandIn and, for HTTP proxies, the local SOCKS5
 * bridge named in that config.
 */
package io.welsalin.connect

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.di.AppContainer
import app.net.SocksSocket
import app.vpn2.TunnelState
import app.vpn2.VpnController
import io.welsalin.connect.data.local.AppSettings
import io.welsalin.connect.data.model.DnsMode
import io.welsalin.connect.data.model.ProxyConfig
import io.welsalin.connect.data.model.ProxyType
import io.welsalin.connect.stubs.TunDeviceStandIn
import io.welsalin.connect.stubs.TunnelEngineStandIn
import io.welsalin.connect.vpn.TProxyService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class VpnServiceTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private var service: ServiceController<TProxyService>? = null

    @Before
    fun setUp() {
        AppContainer.init(app)
        // VpnController is reached through static-style calls, so its state outlives a test
        // instance and is cleared here before each test.
        VpnController.reset()
    }

    /** Hands the intent that VpnController sent to the service, as the system would. */
    private fun deliverSentIntent(): Intent {
        val intent = shadowOf(app).nextStartedService
        // The first delivery builds and creates the service from the start intent; later ones
        // reuse it, so the stop intent reaches the same instance that started the tunnel.
        val controller = service ?: Robolectric.buildService(TProxyService::class.java, intent).create().also { service = it }
        controller.withIntent(intent).startCommand(0, 1)
        return intent
    }

    private fun awaitState(state: TunnelState) = awaitMain { VpnController.stateReader.value.state == state }

    @Test
    fun socks5StartConnectsWithTheSettingsRulesAndStopDisconnects() {
        val proxy = ProxyConfig("id1", ProxyType.SOCKS5, "socks.example", 1080, "u", "p'w", DnsMode.CUSTOM, "9.9.9.9", "bad")
        VpnController.start(app, proxy, AppSettings(blockIpv6 = false))
        assertEquals(TunnelState.CONNECTING, VpnController.stateReader.value.state)
        deliverSentIntent()
        awaitState(TunnelState.CONNECTED)

        val config = TunnelEngineStandIn.config
        assertTrue(config, config.contains("  address: 'socks.example'\n  port: 1080\n"))
        assertTrue(config, config.contains("  username: 'u'\n  password: 'p''w'\n"))
        // The IPv6 tunnel address is written because blockIpv6 is false; the HTTP test, with
        // default settings, expects none.
        assertTrue(config, config.contains("  ipv6: 'fc00::1'"))
        assertEquals(config, File(app.filesDir, TProxyService.CONFIG_FILE).readText())
        val device = TunDeviceStandIn.last
        assertEquals(listOf("9.9.9.9"), device.dnsServers)
        assertEquals(listOf("0.0.0.0/0", "::/0"), device.routes)
        assertEquals(listOf(app.packageName), device.disallowedApps)

        // Bytes the apps send into the TUN device reach the engine and the uplink counter.
        device.device.appendBytes(ByteArray(1500))
        // A single read of the 1500 appended bytes fits in the engine's 65536-byte buffer, so the
        // counter lands on exactly 1500.
        awaitMain { VpnController.stateReader.value.uplinkBytes == 1500L }

        VpnController.stop(app)
        assertEquals(TunnelState.STOPPING, VpnController.stateReader.value.state)
        deliverSentIntent()
        awaitState(TunnelState.DISCONNECTED)
        assertNull(TunnelEngineStandIn.config)
        assertNull(VpnController.selectedProxyReader.value)
    }

    @Test
    fun httpProxyIsReachedThroughTheBridge() {
        // An echo server on a free loopback port: it accepts one connection and sends back every
        // byte until the client closes.
        val echo = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        thread(isDaemon = true) { echo.accept().use { it.getInputStream().copyTo(it.getOutputStream()) } }
        var connectRequest = ""
        // Plays the upstream HTTP proxy: it reads each request head, keeps it in connectRequest,
        // answers 200 and relays the connection to the echo server.
        val upstream = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        thread(isDaemon = true) {
            while (true) {
                val client = upstream.accept()
                val head = StringBuilder()
                // Reads one byte at a time so that nothing past the blank line is consumed before
                // the relay starts.
                while (!head.endsWith("\r\n\r\n")) head.append(client.getInputStream().read().toChar())
                connectRequest = head.toString()
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray())
                relay(client, Socket(InetAddress.getLoopbackAddress(), echo.localPort))
            }
        }
        VpnController.start(app, ProxyConfig("h", ProxyType.HTTP, "127.0.0.1", upstream.localPort, "alice", "pw"), AppSettings(selectedApps = setOf(app.packageName)))
        deliverSentIntent()
        awaitState(TunnelState.CONNECTED)

        // The engine would speak SOCKS5 to the bridge with the credentials in its config.
        val config = TunnelEngineStandIn.config
        // The first port, username and password in the config belong to the bridge's local SOCKS5
        // endpoint; the \w+ patterns match only if those credentials are word characters.
        val port = Regex("port: (\\d+)").find(config)!!.groupValues[1].toInt()
        val user = Regex("username: '(\\w+)'").find(config)!!.groupValues[1]
        val password = Regex("password: '(\\w+)'").find(config)!!.groupValues[1]
        assertTrue(config, config.contains("address: '127.0.0.1'") && !config.contains("ipv6"))
        // Connects as the engine would, giving the destination unresolved so that its name reaches
        // the CONNECT line as localhost.
        SocksSocket(ProxyConfig("b", ProxyType.SOCKS5, "127.0.0.1", port, user, password)).use { socket ->
            socket.connect(InetSocketAddress.createUnresolved("localhost", echo.localPort))
            socket.getOutputStream().write("ping".toByteArray())
            assertEquals("ping", String(socket.getInputStream().readNBytes(4)))
        }
        assertTrue(connectRequest, connectRequest.startsWith("CONNECT localhost:${echo.localPort} HTTP/1.1\r\nHost: localhost:${echo.localPort}\r\n"))
        // Credentials the bridge was given for the HTTP proxy travel in a Basic
        // Proxy-Authorization header.
        assertTrue(connectRequest, connectRequest.contains("\r\nProxy-Authorization: Basic YWxpY2U6cHc=\r\n"))
        // An IPv6 destination is bracketed in the CONNECT authority.
        SocksSocket(ProxyConfig("b", ProxyType.SOCKS5, "127.0.0.1", port, user, password)).use {
            it.connect(InetSocketAddress.createUnresolved("::1", 443))
        }
        // Though given as ::1, the host appears in the full form that InetAddress prints for IPv6.
        assertTrue(connectRequest, connectRequest.startsWith("CONNECT [0:0:0:0:0:0:0:1]:443 HTTP/1.1\r\nHost: [0:0:0:0:0:0:0:1]:443\r\n"))

        // The bridge lets in nobody but the engine.
        val refused = runCatching {
            SocksSocket(ProxyConfig("b", ProxyType.SOCKS5, "127.0.0.1", port, user, "wrong")).use {
                it.connect(InetSocketAddress.createUnresolved("localhost", echo.localPort))
            }
        }
        assertEquals("SOCKS authentication failed", refused.exceptionOrNull()?.message)

        VpnController.stop(app)
        deliverSentIntent()
        awaitState(TunnelState.DISCONNECTED)
        assertTrue(runCatching { Socket("127.0.0.1", port).close() }.isFailure)
    }

    @Test
    fun aStartThatFailsReportsItsCode() {
        // Port 0 makes the proxy invalid; the test expects ERROR with code INVALID_CONFIG and no
        // engine config.
        VpnController.start(app, ProxyConfig("x", ProxyType.SOCKS5, "socks.example", 0), AppSettings())
        deliverSentIntent()
        awaitState(TunnelState.ERROR)
        assertEquals("INVALID_CONFIG", VpnController.stateReader.value.errorCode)
        assertNull(TunnelEngineStandIn.config)
    }
}
