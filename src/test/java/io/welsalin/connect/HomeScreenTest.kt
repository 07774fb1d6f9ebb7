/*
 * Robolectric UI tests of the Home screen against a MockWebServer that answers /ip with a fixed
 * address and every other path with 404. init clears the shared AppState selection and
 * VpnController state, and makes VpnService.prepare report the permission as granted. Tests write
 * profiles and then bump AppState.session. They drive TProxyService by hand with the intents the
 * app recorded, since Robolectric only records started services.
 */
package io.welsalin.connect

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.content.AppState
import app.di.AppContainer
import app.vpn.IpLookupState
import app.vpn.ProxyViewModel
import app.vpn.RefreshIpLookupJob
import app.vpn2.TunnelState
import app.vpn2.VpnController
import io.welsalin.connect.data.local.ManualProxy
import io.welsalin.connect.stubs.AndroidKeyStoreStandIn
import io.welsalin.connect.vpn.TProxyService
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path == "/ip") MockResponse().setBody("203.0.113.5") else MockResponse().setResponseCode(404)
        }
    }

    init {
        AndroidKeyStoreStandIn.install()
        AppState.endpoints.apiBaseUrl = server.url("/mobile").toString().trimEnd('/')
        AppState.endpoints.ipCheckUrl = server.url("/ip").toString()
        // These singletons keep their state across tests, so the selection and the tunnel state
        // are cleared first.
        AppState.selectedProfile.value = null
        VpnController.reset()
        // The user has already allowed the VPN.
        ShadowVpnService.setPrepareResult(null)
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @After
    fun tearDown() = server.shutdown()


    @Test
    fun withNothingSavedConnectAsksForAProxy() {
        AppContainer.manualProxies.writeProfiles(emptyList())
        AppState.session.value += 1
        rule.waitForText("No proxy selected.")
        rule.onNodeWithText("Connect").performClick()
        rule.waitForText("Add and select a saved proxy first")
    }

    @Test
    fun connectAndDisconnectTheSelectedProxyFromTheScreen() {
        // A local SOCKS5 server gives the saved profile a reachable port.
        LoopbackSocksProxy().use { socks ->
            val saved = ManualProxy(name = "Home", protocol = "SOCKS5", host = "127.0.0.1", port = socks.port)
            AppContainer.manualProxies.writeProfiles(listOf(saved))
            AppState.session.value += 1
            rule.waitForText("Proxy: SOCKS5 127.0.0.1:${socks.port}")

            rule.onNodeWithText("Connect").performClick()
            rule.waitForText("Status: CONNECTING")
            // The Connect click only records a service start; the test reads that intent and runs
            // the service with it.
            val start = shadowOf(rule.activity.application).nextStartedService
            assertEquals(TProxyService.ACTION_START, start.action)
            assertEquals(socks.port, start.getIntExtra("port", 0))
            // startCommand runs onStartCommand, which queues the start on the service's scope.
            val service = Robolectric.buildService(TProxyService::class.java, start).create().startCommand(0, 1)
            rule.waitForText("Status: CONNECTED")
            // Connected, the exit IP is looked up through the proxy.
            rule.waitForText("Exit IP through the proxy: 203.0.113.5")

            rule.onNodeWithText("Disconnect").performClick()
            // The Disconnect click records a STOP intent; delivering it to the same service
            // instance runs the teardown.
            service.withIntent(shadowOf(rule.activity.application).nextStartedService).startCommand(0, 2)
            rule.waitForText("Status: DISCONNECTED")
        }
    }

    @Test
    fun theIpLookupStateFollowsALookupDirect() = runBlocking {
        val viewModel = ProxyViewModel()
        // With the tunnel DISCONNECTED the lookup goes direct, so viaProxy is false.
        RefreshIpLookupJob(viewModel, null, AppState.session.value, TunnelState.DISCONNECTED).invoke(this)
        assertEquals(IpLookupState("203.0.113.5", viaProxy = false, loading = false, failed = false), viewModel.ipLookupFlow.value)
        // A session change while looking up drops the late answer.
        viewModel.ipLookupState.value = IpLookupState()
        // A session one behind the current one marks the lookup as stale: its answer is dropped
        // and the state stays loading.
        val stale = AppState.session.value - 1
        RefreshIpLookupJob(viewModel, null, stale, TunnelState.DISCONNECTED).invoke(this)
        assertEquals(true, viewModel.ipLookupFlow.value.loading)
    }
}
