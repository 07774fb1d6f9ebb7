package app.manual

import D.g1_2
import D.i2_2
import G.Z0_2
import G.p_2
import S.l_2
import androidx.compose.foundation.layout.c_2
import io.welsalin.connect.R
import io.welsalin.connect.data.local.AppSettings
import q.S_2

/** Content of the outlined test and app-selection buttons. */
private class OutlinedButtonContent(private val caseIndex: Int, private val state: Z0_2) : (S_2, p_2, Int) -> Unit {
    override fun invoke(scope: S_2, composer: p_2, intValue: Int) {
        // Case 0 is the test button, any other index the app-selection button.
        when (caseIndex) {
            0 -> {
                // The content is skipped through P only when intValue masked with 0x51 equals 16
                // and B returns true; for example 16 qualifies and 17 does not.
                if ((intValue and 0x51) == 16 && composer.B())
                    composer.P()
                else if ((state.getValue() as ManualUiState).testing) {
                    // Each U call is closed by the t(false) at the end of its branch, and the two
                    // branches use different keys; keep them paired.
                    composer.U(-1653909454)
                    g1_2.a(
                        c_2.h(l_2.b, 18f),
                        0L,
                        2f,
                        0L,
                        0,
                        composer,
                        390,
                        26,
                    )
                    composer.t(false)
                } else {
                    composer.U(-1653907150)
                    i2_2.b(
                        g2.e_2.M(R.string.test_button, composer),
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        0,
                        0,
                        131070,
                    )
                    composer.t(false)
                }
            }

            else -> {
                // Same skip rule as case 0; the label includes the selected app count from
                // AppSettings.
                if ((intValue and 0x51) == 16 && composer.B())
                    composer.P()
                else
                    i2_2.b(
                        g0.g_2.A(composer).getString(R.string.select_apps_button, (state.getValue() as AppSettings).selectedApps.size),
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        0,
                        0,
                        131070,
                    )
            }
        }
    }
}
