package app.content

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.compose.composable

/**
 * One class serves several callbacks, selected by kind: 0 fills a tab navigation's options, 1
 * navigates to a route, 2 registers the five destinations of the outer graph.
 */
class NavGraphActions(
    @JvmField val navController: NavHostController,
    @JvmField val kind: Int,
) : (Any?) -> Any {

    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val it = (p1 as NavOptionsBuilder)
                // Back to the start tab, keeping each tab's state for when it is opened again.
                it.popUpTo(navController.graph.startDestinationId) {
                    inclusive = false
                    saveState = true
                }
                it.launchSingleTop = true
                it.restoreState = true
                return Unit
            }
            1 -> {
                val route = (p1 as String)
                // Kind 0 of this class supplies the options used by every navigation made through
                // kind 1.
                val navOptions = NavGraphActions(navController, 0)
                navController.navigate(route) { navOptions(this) }
                return Unit
            }
            2 -> {
                val it = (p1 as NavGraphBuilder)
                val splashRoute = OuterRouteContent(navController, 0)
                // These route strings are the ones navigated to elsewhere, so renaming one means
                // changing them together; "splash" is also the start route in AppNavHost.
                it.composable("splash") { splashRoute() }
                val mainRoute = OuterRouteContent(navController, 1)
                it.composable("main") { mainRoute() }
                val helpRoute = OuterRouteContent(navController, 2)
                it.composable("help") { helpRoute() }
                val aboutRoute = OuterRouteContent(navController, 3)
                it.composable("about") { aboutRoute() }
                val appPickerRoute = OuterRouteContent(navController, 4)
                it.composable("app_picker") { appPickerRoute() }
                return Unit
            }
            else -> throw IllegalArgumentException("Unknown kind $kind")
        }
    }
}
