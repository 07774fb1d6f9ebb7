package app.content

import kotlin.jvm.internal.Lambda
import m1.C_2
import m1.t_2
import m1.w_2
import m1.y_2

/**
 * One class serves several callbacks, selected by kind: 0 fills a C_2 options builder, 1 navigates
 * to a route, 2 registers the five destinations, and 3 or above tests a t_2.
 */
class NavGraphLambda(
    @JvmField val navController: y_2,
    @JvmField val kind: Int,
) : Lambda<Any>(1), (Any?) -> Any {

    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val it = (p1 as C_2)
                it.d = (navController.i().u)
                it.f = false
                val popUpToOptions = G.y_2()
                popUpToOptions.k = true
                it.f = false
                it.g = (popUpToOptions.k)
                it.b = true
                it.c = true
                return Unit
            }
            1 -> {
                val route = (p1 as String)
                // Kind 0 of this class supplies the options used by every navigation made through
                // kind 1.
                val navOptions = NavGraphLambda(navController, 0)
                y_2.m(navController, route, f3.p_2.h0(navOptions), 4)
                return Unit
            }
            2 -> {
                val it = (p1 as w_2)
                val splashRoute = ComposableRouteLambda(navController, 0)
                // These route strings are the ones navigated to elsewhere, so renaming one means
                // changing them together; "splash" is also the start route in AppNavHost.
                f3.p_2.q(it, "splash", O.a_2(-475950554, splashRoute, true))
                val mainRoute = ComposableRouteLambda(navController, 1)
                f3.p_2.q(it, "main", O.a_2(-975481955, mainRoute, true))
                val helpRoute = ComposableRouteLambda(navController, 2)
                f3.p_2.q(it, "help", O.a_2(1385278942, helpRoute, true))
                val aboutRoute = ComposableRouteLambda(navController, 3)
                f3.p_2.q(it, "about", O.a_2(-548927457, aboutRoute, true))
                val appPickerRoute = ComposableRouteLambda(navController, 4)
                f3.p_2.q(it, "app_picker", O.a_2(1811833440, appPickerRoute, true))
                return Unit
            }
            3 -> {
                val it = (p1 as t_2)
                // Returns true only when it.q has no entry in navController.m.
                return navController.m.containsKey((it.q)).not()
            }
            else -> {
                val it = (p1 as t_2)
                return navController.m.containsKey((it.q)).not()
            }
        }
    }
}
