/*
 * Robolectric UI tests that run MainActivity against a MockWebServer. The server serves the remote
 * config and the latest release, and answers every other path with a fixed IP body. The init block
 * points AppState's endpoints at that server before the rule starts the activity. The maintenance
 * flag, which a subclass overrides, decides whether the served config announces maintenance. The
 * main test walks every tab and route, checks that dark theme darkens the Home screen, and saves
 * screenshots along the way.
 */
package io.welsalin.connect

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.core.graphics.luminance
import app.content.AppState
import app.di.AppContainer
import io.welsalin.connect.data.local.ClearPreferencesAction
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import io.welsalin.connect.stubs.AndroidKeyStoreStandIn
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
open class AppNavigationTest {
    /**
     * Read by config on every request, so an override changes what the server returns.
     */
    protected open val maintenance: Boolean get() = false

    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            // Any other path, /ip included, gets the address the Home screen shows.
            override fun dispatch(request: RecordedRequest) = when (request.path) {
                "/mobile/config" -> MockResponse().setBody(config)
                "/mobile/releases/latest" -> MockResponse().setBody("""{"release":{"versionName":"1.4.0","versionCode":130,"changelog":"Quicker connects"}}""")
                else -> MockResponse().setBody("203.0.113.5")
            }
        }
    }
    /**
     * With maintenance_mode true the app stays on the splash with the message; without it the app
     * goes past the splash.
     */
    private val config get() = if (maintenance) """{"minimum_supported_version":1,"latest_version":118,"maintenance_mode":true,"maintenance_message":"Back at noon"}"""
        else """{"minimum_supported_version":1,"latest_version":118}"""

    /**
     * Runs at construction, before the rule starts the activity, so the app's first requests
     * already go to the mock server.
     */
    init {
        AndroidKeyStoreStandIn.install()
        // The trailing slash is dropped so that paths join as /mobile/config.
        AppState.endpoints.apiBaseUrl = server.url("/mobile").toString().trimEnd('/')
        AppState.endpoints.ipCheckUrl = server.url("/ip").toString()
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @After
    fun tearDown() = server.shutdown()


    @Test
    open fun startsToTheTabsAndEachTabAndRouteOpens() {
        // Settings are cleared first, so the defaults, such as light theme and no selected apps,
        // hold for the checks below.
        runBlocking { AppContainer.settings.editPreferences(ClearPreferencesAction) }
        rule.waitForText("Your IP: 203.0.113.5")
        listOf("Home", "Profiles", "Diagnostics", "Settings").forEach { rule.onNodeWithText(it).assertExists() }

        rule.onNodeWithText("Profiles").performClick()
        rule.waitForText("Add proxy")
        rule.onNodeWithText("Add proxy").performClick()
        rule.waitForText("Username")
        screenshot("editor")
        rule.onNodeWithText("Back").performClick()
        rule.waitForText("Add proxy")
        rule.onNodeWithText("Diagnostics").performClick()
        rule.waitForText("Share report")
        rule.onNodeWithText("Settings").performClick()
        rule.waitForText("Block IPv6")
        screenshot("settings")

        rule.onNodeWithText("About").performScrollTo().performClick()
        rule.waitForText("Latest release: 1.4.0")
        rule.onNodeWithText("Version 1.2.1").assertExists()
        rule.onNodeWithText("Back").performClick()
        rule.onNodeWithText("Help").performScrollTo().performClick()
        rule.waitForText("2. Tap the saved proxy to select it for connecting.")
        rule.onNodeWithText("Back").performClick()
        // The zero count follows from the cleared settings.
        rule.onNodeWithText("Select apps (0 selected)").performScrollTo().performClick()
        rule.waitForText("Back")
        rule.onNodeWithText("Back").performClick()
        rule.onNodeWithText("Home").performClick()
        rule.waitForText("Status: DISCONNECTED")

        // A point in the body of the screen; in light theme its luminance is above 0.5.
        assertTrue(screenshot("main").getPixel(200, 600).luminance > 0.5f)

        // Dark theme paints every screen, the empty areas too.
        rule.onNodeWithText("Settings").performClick()
        // The settings' switches: Block IPv6, then Dark theme.
        rule.onAllNodes(isToggleable())[1].performScrollTo().performClick()
        // Waits until the stored setting reads true, so the screenshots that follow show the dark
        // theme.
        awaitMain { runBlocking { AppContainer.settings.settings.first() }.darkTheme }
        rule.waitForIdle()
        screenshot("settings-dark")
        rule.onNodeWithText("Diagnostics").performClick()
        rule.waitForText("Share report")
        screenshot("diagnostics-dark")
        rule.onNodeWithText("Home").performClick()
        rule.waitForText("Status: DISCONNECTED")
        assertTrue(screenshot("main-dark").getPixel(200, 600).luminance < 0.5f)
    }

    /** What the user sees now, as target/screenshots/NAME.png. */
    protected fun screenshot(name: String): Bitmap {
        // Draws the decor view into an ARGB_8888 bitmap of the same size and writes it as PNG,
        // creating the folder first. The bitmap is returned for pixel checks.
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screenshots").mkdirs()
        File("target/screenshots/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return bitmap
    }
}

/** The same start while the service's config announces maintenance: the splash stays with it. */
class MaintenanceSplashTest : AppNavigationTest() {
    override val maintenance: Boolean get() = true

    /**
     * The override replaces the whole walk: it checks only that the maintenance message shows and
     * that no tab is reached.
     */
    @Test
    override fun startsToTheTabsAndEachTabAndRouteOpens() {
        rule.waitForText("Back at noon")
        rule.onNodeWithText("Home").assertDoesNotExist()
    }
}
