package io.welsalin.connect

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import app.content.AppState
import app.di.AppContainer
import app.manual.ProfileForm
import app.manual.ProfileSelection
import app.manual.ProxyEditorViewModel
import app.manual.EditorAction
import app.vpn2.TunnelState
import app.vpn2.VpnController
import app.vpn2.VpnStatus
import io.welsalin.connect.data.model.DnsMode
import io.welsalin.connect.vpn.TProxyService
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProfilesTest {
    init {
        withoutRemoteServices()
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val valid = ProfileForm(name = "Home", host = "proxy.example", port = "1080")

    @Test
    fun validateRejectsEachBrokenRule() {
        val rejected = mapOf(
            valid.copy(name = " ") to "Name is required",
            valid.copy(host = "") to "Host is required",
            valid.copy(protocol = "SOCKS4") to "Only SOCKS5 and HTTP proxies are supported",
            valid.copy(host = "user@proxy.example") to "Enter a hostname or IPv4 address only — import the profile for IPv6",
            valid.copy(protocol = "HTTP", dnsMode = DnsMode.SYSTEM) to "HTTP proxies require Proxy DNS. Select Proxy DNS before saving.",
            valid.copy(username = "a\u0000") to "Credentials cannot contain control characters",
            valid.copy(username = "x".repeat(256)) to "SOCKS5 usernames and passwords must be at most 255 UTF-8 bytes",
            valid.copy(protocol = "HTTP", username = "a:b") to "HTTP proxy usernames cannot contain a colon",
            valid.copy(password = "p") to "Username is required when a password is set",
            valid.copy(port = "") to "Port must be a number",
            valid.copy(port = "70000") to "Port must be 1–65535",
            valid.copy(dnsMode = DnsMode.CUSTOM, customDns = "dns.example") to "Invalid DNS address: dns.example",
        )
        rejected.forEach { (form, message) -> assertEquals(message, ProxyEditorViewModel.validate(form)) }
        assertNull(ProxyEditorViewModel.validate(valid.copy(dnsMode = DnsMode.CUSTOM, customDns = "1.1.1.1,9.9.9.9")))
    }

    @Test
    fun saveListEditAndDeleteThroughTheViewModel() {
        AppContainer.manualProxies.writeProfiles(emptyList())
        val viewModel = ProxyEditorViewModel()
        viewModel.updateForm(valid.copy(username = "u", password = "p"))
        viewModel.save()
        awaitMain { viewModel.uiStateFlow.value.list.size == 1 }
        val saved = viewModel.uiStateFlow.value.list.single()
        assertEquals("proxy.example", saved.host)
        assertEquals(saved, AppContainer.manualProxies.readProfiles().single())

        // Editing opens the saved profile in the form; saving it again replaces it in place.
        viewModel.reset()
        ProfileSelection.pendingSelect.value = saved.id
        viewModel.openPending()
        awaitMain { viewModel.uiStateFlow.value.form.id == saved.id }
        assertEquals("1080", viewModel.uiStateFlow.value.form.port)
        viewModel.updateForm(viewModel.uiStateFlow.value.form.copy(port = "1081"))
        viewModel.save()
        awaitMain { viewModel.uiStateFlow.value.list.singleOrNull()?.port == 1081 }

        // Deleting the profile in use stops the VPN.
        VpnController.state.value = VpnStatus(TunnelState.CONNECTED, proxyId = saved.id)
        viewModel.delete(saved.id)
        awaitMain { viewModel.uiStateFlow.value.list.isEmpty() }
        assertEquals(TunnelState.STOPPING, VpnController.stateReader.value.state)
        assertEquals(TProxyService.ACTION_STOP, shadowOf(rule.activity.application).nextStartedService.action)
        assertEquals(emptyList<Any>(), AppContainer.manualProxies.readProfiles())
        VpnController.reset()
    }

    @Test
    fun testingAReachableProxyFillsTheResultAndACancelledTestIsDropped() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("192.0.2.44"))
        AppState.endpoints.ipCheckUrl = server.url("/ip").toString()
        LoopbackSocksProxy("u", "p").use { socks ->
            val viewModel = ProxyEditorViewModel()
            viewModel.updateForm(valid.copy(host = "127.0.0.1", port = socks.port.toString(), username = "u", password = "p"))
            EditorAction(viewModel, 1).invoke()
            assertTrue(viewModel.uiStateFlow.value.testing)
            awaitMain { viewModel.uiStateFlow.value.result != null }
            assertEquals("192.0.2.44", viewModel.uiStateFlow.value.result?.ip)
            assertEquals(false, viewModel.uiStateFlow.value.testing)

            // A test cancelled by an edit never shows its result.
            server.enqueue(MockResponse().setBody("192.0.2.45").setBodyDelay(300, java.util.concurrent.TimeUnit.MILLISECONDS))
            EditorAction(viewModel, 1).invoke()
            viewModel.updateForm(viewModel.uiStateFlow.value.form.copy(name = "Renamed"))
            Thread.sleep(800)
            awaitMain { true }
            assertNull(viewModel.uiStateFlow.value.result)
            assertEquals(false, viewModel.uiStateFlow.value.testing)

            // The view model's own start shows progress and holds its job, so a cancel stops it.
            viewModel.startTest()
            val job = viewModel.testJob
            assertTrue(viewModel.uiStateFlow.value.testing)
            viewModel.cancelTest()
            assertTrue(job!!.isCancelled)
        }
        server.shutdown()
    }

    @Test
    fun theEditorShowsTheFirstBrokenRuleAndASaveReturnsToTheList() {
        AppContainer.manualProxies.writeProfiles(emptyList())
        rule.waitForText("Profiles")
        rule.onNodeWithText("Profiles").performClick()
        rule.onNodeWithText("Add proxy").performClick()
        rule.onNodeWithText("Host").performTextInput("proxy.example")
        rule.onNodeWithText("Save").performScrollTo().performClick()
        rule.waitForText("Name is required")

        rule.onNodeWithText("Name").performTextInput("Office")
        rule.onNodeWithText("Port").performTextInput("1080")
        rule.onNodeWithText("Save").performScrollTo().performClick()
        rule.waitForText("Add proxy")
        rule.onNodeWithText("Office").assertExists()
    }
}
