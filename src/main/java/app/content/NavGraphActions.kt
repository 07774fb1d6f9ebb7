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

    override fun invoke(argument: Any?): Any {
        when (kind) {
            0 -> {
                val options = argument as NavOptionsBuilder
                // Back to the start tab, keeping each tab's state for when it is opened again.
                options.popUpTo(navController.graph.startDestinationId) {
                    inclusive = false
                    saveState = true
                }
                options.launchSingleTop = true
                options.restoreState = true
                return Unit
            }
            1 -> {
                val route = argument as String
                // Kind 0 of this class supplies the options used by every navigation made through
                // kind 1.
                val navOptions = NavGraphActions(navController, 0)
                navController.navigate(route) { navOptions(this) }
                return Unit
            }
            2 -> {
                val graph = argument as NavGraphBuilder
                val splashRoute = OuterRouteContent(navController, 0)
                // These route strings are the ones navigated to elsewhere, so renaming one means
                // changing them together; "splash" is also the start route in AppNavHost.
                graph.composable("splash") { splashRoute() }
                val mainRoute = OuterRouteContent(navController, 1)
                graph.composable("main") { mainRoute() }
                val helpRoute = OuterRouteContent(navController, 2)
                graph.composable("help") { helpRoute() }
                val aboutRoute = OuterRouteContent(navController, 3)
                graph.composable("about") { aboutRoute() }
                val appPickerRoute = OuterRouteContent(navController, 4)
                graph.composable("app_picker") { appPickerRoute() }
                return Unit
            }
            else -> throw IllegalArgumentException("Unknown kind $kind")
        }
    }
}
