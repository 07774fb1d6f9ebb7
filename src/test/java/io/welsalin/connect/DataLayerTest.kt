/*
 * Robolectric tests of the data layer through AppContainer: the encrypted proxy store, the
 * settings repository with its edit actions, the custom DNS parser, and the mapping from a saved
 * proxy to the tunnel's ProxyConfig. Before each test, setUp installs AndroidKeyStoreStandIn and
 * then initializes AppContainer with the test application context.
 */
package io.welsalin.connect

import androidx.test.core.app.ApplicationProvider
import app.di.AppContainer
import io.welsalin.connect.data.local.BlockIpv6Setter
import io.welsalin.connect.data.local.ClearPreferencesAction
import io.welsalin.connect.data.local.CustomDnsSetter
import io.welsalin.connect.data.local.DarkThemeSetter
import io.welsalin.connect.data.local.DnsModeSetter
import io.welsalin.connect.data.local.ManualProxy
import io.welsalin.connect.data.local.PackageSelectionToggle
import io.welsalin.connect.data.local.ProfileReadException
import io.welsalin.connect.data.local.RoutingModeSetter
import io.welsalin.connect.data.model.CustomDnsParser
import io.welsalin.connect.data.model.DnsMode
import io.welsalin.connect.data.model.ProxyType
import io.welsalin.connect.data.model.RoutingMode
import io.welsalin.connect.stubs.AndroidKeyStoreStandIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    @Before
    fun setUp() {
        // Installed first, so it is in place when AppContainer initializes.
        AndroidKeyStoreStandIn.install()
        AppContainer.init(ApplicationProvider.getApplicationContext())
    }

    @Test
    fun savedProxiesRoundTripThroughTheEncryptedStore() {
        val socks = ManualProxy(name = "Home", protocol = "SOCKS5", host = "10.0.0.2", port = 1080, username = "u", password = "p")
        val http = ManualProxy(name = "Work", protocol = "HTTP", host = "proxy.example", port = 3128)
        // Nothing stored yet reads as no profiles.
        AppContainer.secure.prefs.edit().clear().commit()
        assertEquals(emptyList<ManualProxy>(), AppContainer.manualProxies.readProfiles())
        AppContainer.manualProxies.writeProfiles(listOf(socks, http))
        assertEquals(listOf(socks, http), AppContainer.manualProxies.readProfiles())
        // Nothing readable is stored in plain text.
        val raw = AppContainer.applicationContext.getSharedPreferences("secure_proxies", 0).all
        assertTrue(raw.isNotEmpty() && raw.values.none { it.toString().contains("Home") })

        // Malformed JSON must raise ProfileReadException, unlike the empty store above, which
        // reads as an empty list.
        AppContainer.secure.setManualProxiesJson("{not json")
        assertTrue(runCatching { AppContainer.manualProxies.readProfiles() }.exceptionOrNull() is ProfileReadException)
    }

    @Test
    fun settingsStartAtTheirDefaultsAndEachSetterLands() = runBlocking {
        val repository = AppContainer.settings
        // Starts from the defaults, so the test does not depend on what earlier tests stored.
        repository.editPreferences(ClearPreferencesAction)
        val defaults = repository.settings.first()
        assertTrue(defaults.blockIpv6)
        assertEquals(DnsMode.PROXY, defaults.dnsMode)
        assertEquals(RoutingMode.ALL_APPS, defaults.routingMode)
        assertFalse(defaults.darkTheme)

        repository.editPreferences(BlockIpv6Setter(false))
        repository.editPreferences(DarkThemeSetter(true))
        repository.editPreferences(DnsModeSetter(DnsMode.GOOGLE))
        repository.editPreferences(RoutingModeSetter(RoutingMode.SELECTED_APPS))
        // Toggles apply in order: a and b are added, then a is removed, which leaves only b.
        repository.editPreferences(PackageSelectionToggle(true, "com.example.a"))
        repository.editPreferences(PackageSelectionToggle(true, "com.example.b"))
        repository.editPreferences(PackageSelectionToggle(false, "com.example.a"))
        var settings = repository.settings.first()
        assertFalse(settings.blockIpv6)
        assertTrue(settings.darkTheme)
        assertEquals(DnsMode.GOOGLE, settings.dnsMode)
        assertEquals(RoutingMode.SELECTED_APPS, settings.routingMode)
        assertEquals(setOf("com.example.b"), settings.selectedApps)

        // Setting custom DNS also switches the mode to CUSTOM and stores both servers joined by a
        // comma.
        repository.editPreferences(CustomDnsSetter("9.9.9.9", "149.112.112.112"))
        settings = repository.settings.first()
        assertEquals(DnsMode.CUSTOM, settings.dnsMode)
        assertEquals("9.9.9.9,149.112.112.112", settings.customDns)

        repository.editPreferences(ClearPreferencesAction)
        // Clearing again gives back exactly the first defaults snapshot.
        assertEquals(defaults, repository.settings.first())
    }

    @Test
    fun dnsParsersAcceptAddressesOnly() {
        // The result pairs primary with secondary; one address gives an empty secondary, and
        // surrounding spaces are trimmed.
        assertEquals("1.1.1.1" to "", CustomDnsParser.parse(" 1.1.1.1 ").getOrThrow())
        assertEquals("8.8.8.8" to "2001:4860:4860::8888", CustomDnsParser.parse("8.8.8.8,2001:4860:4860::8888").getOrThrow())
        // Rejected in turn: empty input, a host name, three octets, an octet above 255, three
        // servers, and an IPv6 address with non-hex digits.
        listOf("", "dns.google", "1.1.1", "256.1.1.1", "1.1.1.1,2.2.2.2,3.3.3.3", "fe80::zz").forEach {
            assertTrue("accepted '$it'", CustomDnsParser.parse(it).isFailure)
        }
        // Blank input fails with this exact message.
        assertEquals("Enter at least one DNS server", CustomDnsParser.parse(" ").exceptionOrNull()?.message)
    }

    @Test
    fun manualProxyMapsToTheTunnelsConfig() {
        // A lower-case protocol still maps to HTTP, and a missing secondary becomes an empty
        // string.
        val http = ManualProxy(id = "a", name = "n", protocol = "http", host = "h", port = 8080, dnsMode = "CUSTOM", customDnsPrimary = "1.1.1.1")
            .toProxyConfig()
        assertEquals(ProxyType.HTTP, http.type)
        assertEquals(DnsMode.CUSTOM, http.dnsMode)
        assertEquals("1.1.1.1", http.customDnsPrimary)
        assertEquals("", http.customDnsSecondary)
        // An unknown dnsMode falls back to PROXY, as DnsMode.parse does.
        val socks = ManualProxy(name = "n", protocol = "SOCKS5", host = "h", port = 1, dnsMode = "nonsense").toProxyConfig()
        assertEquals(ProxyType.SOCKS5, socks.type)
        assertEquals(DnsMode.PROXY, socks.dnsMode)
    }
}
