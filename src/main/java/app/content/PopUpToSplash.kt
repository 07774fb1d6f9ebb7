/*
 * A shared navigation-options callback that pops the back stack up to and including splash,
 * without saving its state.
 */
package app.content

import androidx.navigation.NavOptionsBuilder

object PopUpToSplash : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        if (!"splash".isBlank()) {
            builder.popUpTo("splash") {
                inclusive = true
                saveState = false
            }
            return
        }
        throw IllegalArgumentException("Cannot pop up to an empty route")
    }
}
