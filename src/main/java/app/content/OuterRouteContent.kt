package app.content

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import app.tunnel.AppPickerScreen

/**
 * Content of the destinations registered by NavGraphActions kind 2. Kinds 0 to 4 map in order to
 * splash, main, help, about and app_picker.
 */
class OuterRouteContent(
    @JvmField val navController: NavHostController,
    @JvmField val kind: Int,
) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> SplashScreen(RouteNavigation(navController, 5))
            1 -> {
                // The main route reuses AppScaffold with the outer controller.
                AppScaffold(navController)
            }
            2 -> HelpScreen(RouteNavigation(navController, 6))
            3 -> AboutScreen(RouteNavigation(navController, 7))
            else -> AppPickerScreen(RouteNavigation(navController, 8))
        }
    }
}
