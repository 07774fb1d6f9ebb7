/*
 * Plain JUnit tests of the network helpers against a MockWebServer. They cover IP lookups made
 * directly, through an HTTP proxy that sends a Basic challenge, and through SOCKS5, and also IP
 * parsing, each ProxyChecker outcome, and the service API's parsing of config and release. Each
 * test queues its responses in order, and the server is shut down after every test.
 */
package io.welsalin.connect

import app.net.IpLookup
import app.net.ServiceApi
import app.vpn2.ProxyChecker
import io.welsalin.connect.data.model.ProxyConfig
import io.welsalin.connect.data.model.ProxyType
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.ServerSocket
import java.util.Base64

class NetworkTest {
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    /**
     * Defaults to /ip; the server answers in queue order whatever the path.
     */
    private fun url(path: String = "/ip") = server.url(path).toString()

    @Test
    fun fetchIpReadsPlainAndJsonBodiesDirectly() = runBlocking {
        server.enqueue(MockResponse().setBody(" 203.0.113.7\n"))
        server.enqueue(MockResponse().setBody("{\"ip\":\"2001:db8::1\"}"))
        // A plain body is trimmed, and a JSON body yields its ip field.
        assertEquals("203.0.113.7", IpLookup.fetchIp(url(), null))
        assertEquals("2001:db8::1", IpLookup.fetchIp(url(), null))
    }

    @Test
    fun fetchIpAnswersAnHttpProxysBasicChallenge() = runBlocking {
        // The server stands in for the proxy: it gets the absolute URL and asks for credentials once.
        server.enqueue(MockResponse().setResponseCode(407).addHeader("Proxy-Authenticate", "Basic realm=\"p\""))
        server.enqueue(MockResponse().setBody("198.51.100.4"))
        // The HTTP proxy is the mock server itself, so the requests it records show what a proxy
        // receives.
        val proxy = ProxyConfig("p", ProxyType.HTTP, "127.0.0.1", server.port, "alice", "s3cret")
        assertEquals("198.51.100.4", IpLookup.fetchIp("http://ip.example/", proxy))
        val first = server.takeRequest()
        val second = server.takeRequest()
        // A request sent to a proxy carries the absolute URL in its request line.
        assertEquals("GET http://ip.example/ HTTP/1.1", first.requestLine)
        // Credentials are sent only after the 407, not up front; the retry carries Basic with the
        // base64 of alice:s3cret.
        assertNull(first.getHeader("Proxy-Authorization"))
        val expected = "Basic " + Base64.getEncoder().encodeToString("alice:s3cret".toByteArray())
        assertEquals(expected, second.getHeader("Proxy-Authorization"))
    }

    @Test
    fun fetchIpGoesThroughSocks5WithTheHostNameUnresolved() = runBlocking {
        server.enqueue(MockResponse().setBody("192.0.2.9"))
        LoopbackSocksProxy("bob", "pw").use { socks ->
            val proxy = ProxyConfig("s", ProxyType.SOCKS5, "127.0.0.1", socks.port, "bob", "pw")
            // The host name is passed to the SOCKS5 server unresolved, so the proxy sees
            // localhost.
            assertEquals("192.0.2.9", IpLookup.fetchIp("http://localhost:${server.port}/ip", proxy))
            assertEquals("localhost", socks.requestedHost)
        }
    }

    @Test
    fun parseIpRejectsWhatIsNoAddress() {
        // Rejected in turn: a 1025-character body, an octet above 255, too few octets, a non-hex
        // IPv6 group, and a non-string JSON ip.
        assertNull(IpLookup.parseIp("1".repeat(1025)))
        assertNull(IpLookup.parseIp("300.1.1.1"))
        assertNull(IpLookup.parseIp("1.2.3"))
        assertNull(IpLookup.parseIp("2001:db8::g"))
        assertNull(IpLookup.parseIp("{\"ip\":5}"))
        assertEquals("::1", IpLookup.parseIp("::1"))
    }

    @Test
    fun checkProxyReportsEachOutcome() = runBlocking {
        // An empty host fails as INVALID_TARGET.
        val invalid = ProxyChecker.checkProxy(url(), ProxyConfig("x", ProxyType.SOCKS5, "", 1080))
        assertEquals("INVALID_TARGET", invalid.error)

        // Binding port 0 and then closing the socket yields a port with nothing listening on it.
        val closedPort = ServerSocket(0).use { it.localPort }
        val unreachable = ProxyChecker.checkProxy(url(), ProxyConfig("x", ProxyType.SOCKS5, "127.0.0.1", closedPort))
        assertEquals("PROXY_UNREACHABLE", unreachable.error)
        assertFalse(unreachable.ok)

        LoopbackSocksProxy("bob", "pw").use { socks ->
            val wrongPassword = ProxyChecker.checkProxy(url(), ProxyConfig("x", ProxyType.SOCKS5, "127.0.0.1", socks.port, "bob", "no"))
            // A wrong password still counts as reaching the proxy: ok is true, egressOk is false
            // and the error is PROXY_CHECK_FAILED.
            assertTrue(wrongPassword.ok)
            assertFalse(wrongPassword.egressOk)
            assertEquals("PROXY_CHECK_FAILED", wrongPassword.error)

            server.enqueue(MockResponse().setBody("192.0.2.10"))
            // This check makes the one queued request through the proxy and reads its body as the
            // exit IP.
            val working = ProxyChecker.checkProxy(url(), ProxyConfig("x", ProxyType.SOCKS5, "127.0.0.1", socks.port, "bob", "pw"))
            assertTrue(working.ok && working.egressOk)
            assertEquals("192.0.2.10", working.ip)
            assertTrue(working.latencyMs!! >= 0)
        }
    }

    @Test
    fun remoteConfigAndLatestReleaseParseOrGiveNull() = runBlocking {
        val api = ServiceApi(server.url("/mobile").toString().trimEnd('/'), 0)
        server.enqueue(MockResponse().setBody("""{"minimum_supported_version":100,"latest_version":118,"maintenance_mode":true,"maintenance_message":"Back soon"}"""))
        val config = api.fetchConfig()!!
        assertEquals(118, config.latestVersion)
        assertTrue(config.maintenanceMode)
        assertEquals("Back soon", config.maintenanceMessage)
        // Each call must hit its own path under the base URL.
        assertEquals("/mobile/config", server.takeRequest().path)

        server.enqueue(MockResponse().setBody("""{"release":{"versionName":"1.3.0","versionCode":120,"changelog":"Faster"}}"""))
        val release = api.fetchLatestRelease()!!
        assertEquals("1.3.0", release.versionName)
        assertEquals(120, release.versionCode)
        assertEquals("/mobile/releases/latest", server.takeRequest().path)

        // A config with only latest_version gives null, and so does a 500 for the release.
        server.enqueue(MockResponse().setBody("""{"latest_version":118}"""))
        assertNull(api.fetchConfig())
        server.enqueue(MockResponse().setResponseCode(500))
        assertNull(api.fetchLatestRelease())
    }
}
