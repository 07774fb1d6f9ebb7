package app.content

import androidx.navigation.NavHostController

/** Navigation of an outer route: kind 5 goes on from splash to main for good; the others go back. */
class RouteNavigation(private val navController: NavHostController, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            5 -> navController.navigate("main", PopUpToSplash)
            else -> navController.popBackStack()
        }
    }
}

/** Opens a tab of the main screen by its route. */
typealias ScreenNavigator = (String) -> Unit
