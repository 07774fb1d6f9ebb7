/*
 * Fixed colours; AppTheme uses primary for the light scheme and primaryDark for the dark one.
 */
package app.content

import androidx.compose.ui.graphics.Color

/** The app's own colours. */
object AppColors {
    val primary = Color(0xFF1D4ED8)
    val primaryDark = Color(0xFF93C5FD)
    val tabSelected = Color(0xFF1D4ED8)
    val tabUnselected = Color(0xFF475569)
}
