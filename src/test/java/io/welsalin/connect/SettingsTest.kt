package io.welsalin.connect

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.content.AppState
import app.di.AppContainer
import app.tunnel.SettingsViewModel
import app.vpn2.DebugLog
import app.vpn2.VpnController
import app.vpn2.TunnelState
import io.welsalin.connect.data.local.AppSettings
import io.welsalin.connect.data.local.ClearPreferencesAction
import io.welsalin.connect.data.local.ManualProxy
import io.welsalin.connect.data.model.DnsMode
import io.welsalin.connect.data.model.ProxyConfig
import io.welsalin.connect.data.model.ProxyType
import io.welsalin.connect.data.model.RoutingMode
import io.welsalin.connect.vpn.TProxyService
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    init {
        withoutRemoteServices()
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun stored(): AppSettings = runBlocking { AppContainer.settings.settings.first() }

    private fun Job.await() = awaitMain { isCompleted }


    private fun openSettings() {
        rule.waitForText("Settings")
        rule.onNodeWithText("Settings").performClick()
        rule.waitForText("Block IPv6")
    }

    @Test
    fun eachSetterLandsInTheStoreAndTheScreenShowsIt() {
        runBlocking { AppContainer.settings.editPreferences(ClearPreferencesAction) }
        openSettings()
        val viewModel = SettingsViewModel()
        viewModel.setBlockIpv6(false).await()
        viewModel.setDarkTheme(true).await()
        viewModel.setDnsMode(DnsMode.GOOGLE).await()
        viewModel.selectRoutingMode(RoutingMode.SELECTED_APPS).await()
        viewModel.selectPackage("com.example.a", true).await()
        val settings = stored()
        assertEquals(false, settings.blockIpv6)
        assertEquals(true, settings.darkTheme)
        assertEquals(DnsMode.GOOGLE, settings.dnsMode)
        assertEquals(RoutingMode.SELECTED_APPS, settings.routingMode)
        assertEquals(setOf("com.example.a"), settings.selectedApps)
        rule.waitForText("Lookups go to 8.8.8.8 and 8.8.4.4.")
        rule.waitForText("Select apps (1 selected)")
    }

    @Test
    fun customDnsIsCheckedAndSavedExceptWhileClearing() {
        val viewModel = SettingsViewModel()
        assertEquals("Invalid DNS address: 1.2.3", viewModel.applyCustomDns("1.2.3"))
        assertNull(viewModel.applyCustomDns("9.9.9.9, 1.1.1.1"))
        awaitMain { stored().customDnsPrimary == "9.9.9.9" }
        assertEquals(DnsMode.CUSTOM, stored().dnsMode)
        assertEquals("1.1.1.1", stored().customDnsSecondary)

        AppState.isClearingData.value = true
        assertNull(viewModel.applyCustomDns("8.8.8.8"))
        Thread.sleep(200)
        awaitMain { true }
        AppState.isClearingData.value = false
        assertEquals("9.9.9.9", stored().customDnsPrimary)
    }

    @Test
    fun clearDataStopsTheTunnelAndEmptiesEveryStore() {
        val app = rule.activity.application
        AppContainer.manualProxies.writeProfiles(listOf(ManualProxy(name = "n", protocol = "SOCKS5", host = "h", port = 1080)))
        runBlocking { AppContainer.settings.editPreferences(ClearPreferencesAction) }
        SettingsViewModel().setDarkTheme(true).await()
        DebugLog.log("TEST", "a line to clear")
        VpnController.start(app, ProxyConfig("p", ProxyType.SOCKS5, "socks.example", 1080), AppSettings())
        val service = Robolectric.buildService(TProxyService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        awaitMain { VpnController.stateReader.value.state == TunnelState.CONNECTED }
        val session = AppState.session.value

        val viewModel = SettingsViewModel()
        viewModel.clearData(app)
        // The system hands the STOP that clearing sends to the service.
        awaitMain { shadowOf(app).peekNextStartedService()?.action == TProxyService.ACTION_STOP }
        service.withIntent(shadowOf(app).nextStartedService).startCommand(0, 2)
        awaitMain { viewModel.clearMessage.value != null }
        assertEquals("Tunnel stopped. Saved profiles, credentials, settings and local logs cleared.", viewModel.clearMessage.value)
        assertEquals(TunnelState.DISCONNECTED, VpnController.stateReader.value.state)
        assertEquals(emptyList<ManualProxy>(), AppContainer.manualProxies.readProfiles())
        assertEquals(AppSettings(), stored())
        assertTrue(synchronized(DebugLog) { DebugLog.recentLines.isEmpty() })
        assertEquals(session + 1, AppState.session.value)
        assertEquals(false, AppState.isClearingData.value)
    }

    @Test
    fun thePickerListsLaunchableAppsAndATapSelectsOne() {
        val component = ComponentName("com.example.browser", "com.example.browser.Main")
        shadowOf(rule.activity.packageManager).apply {
            addActivityIfNotPresent(component)
            addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        runBlocking { AppContainer.settings.editPreferences(ClearPreferencesAction) }
        openSettings()
        rule.onNodeWithText("Select apps (0 selected)").performScrollTo().performClick()
        rule.waitForText("com.example.browser")
        rule.onAllNodes(hasText("com.example.browser"))[0].performClick()
        awaitMain { stored().selectedApps == setOf("com.example.browser") }
        rule.onNodeWithText("Back").performClick()
        rule.waitForText("Select apps (1 selected)")
    }
}
