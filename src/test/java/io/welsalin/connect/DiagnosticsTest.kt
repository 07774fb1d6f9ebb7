/*
 * Robolectric tests of the diagnostics screen and its report. A logged line holding secrets must
 * appear redacted both in the view model's lines and in the built report. The Diagnostics tab must
 * show logged lines and share the report through a chooser. withoutRemoteServices runs in init,
 * before the activity rule starts MainActivity.
 */
package io.welsalin.connect

import android.content.Intent
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.settings.DiagnosticsState
import app.settings.DiagnosticsViewModel
import app.settings.RefreshCoroutine
import app.vpn2.DebugLog
import app.vpn2.VpnController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DiagnosticsTest {
    init {
        withoutRemoteServices()
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun loggedSecretsAreRedactedInTheLinesAndTheReport() {
        // Both a password= value and a Bearer token are logged, so both redaction rules are
        // checked.
        DebugLog.log("AUTH", "login password=hunter2 with Bearer abc.def-123")
        VpnController.reset()
        // A failed start gives the report's Connection line the ERROR state and this error text.
        VpnController.fail("START_FAILED", "engine refused")
        val viewModel = DiagnosticsViewModel()
        // The lines arrive asynchronously, so the test waits until the AUTH line is there.
        awaitMain { (viewModel.uiStateFlow.value as DiagnosticsState).lines.any { "AUTH" in it } }
        val line = (viewModel.uiStateFlow.value as DiagnosticsState).lines.last { "AUTH" in it }
        assertTrue(line, line.endsWith("AUTH: login password=[REDACTED] with Bearer [REDACTED]"))

        val report = DiagnosticsViewModel.buildReport()
        assertTrue(report, report.contains("Connection: ERROR mode=null protocol=—\nError: engine refused"))
        assertTrue(report, report.contains("--- Recent logs (redacted) ---\n"))
        assertFalse(report, report.contains("hunter2") || report.contains("abc.def-123"))

        // A refresh run puts a new empty state in place of the lines.
        RefreshCoroutine(viewModel, null).invoke(0L, null)
        assertEquals(DiagnosticsState(), viewModel.uiStateFlow.value)
        // Reset so the failed state does not carry over into other tests.
        VpnController.reset()
    }

    @Test
    fun theTabShowsALoggedLineAndSharesTheReport() {
        DebugLog.log("TEST", "shown on the diagnostics tab")
        rule.waitForText("Diagnostics")
        rule.onNodeWithText("Diagnostics").performClick()
        rule.onNodeWithText("Refresh").performClick()
        rule.waitForText("shown on the diagnostics tab", substring = true)

        rule.onNodeWithText("Share report").performClick()
        // Share must start a chooser that wraps an ACTION_SEND whose text holds the logged line.
        val chooser = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("shown on the diagnostics tab"))
    }
}
