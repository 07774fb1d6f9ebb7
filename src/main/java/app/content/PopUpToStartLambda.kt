package app.content

import androidx.navigation.NavOptionsBuilder

/**
 * Options callback for popping up to "splash". A blank route is rejected with
 * IllegalArgumentException before any field is set.
 */
object PopUpToStartLambda : (NavOptionsBuilder) -> Unit {
    override fun invoke(p1: NavOptionsBuilder) {
        val builder = p1
        val isBlank = "splash".isBlank()
        if (!isBlank) {
            builder.popUpTo("splash") {
                inclusive = true
                saveState = false
            }
            return
        }
        val string = "Cannot pop up to an empty route".toString()
        throw IllegalArgumentException(string)
    }
}
