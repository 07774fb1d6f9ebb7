package app.content

import kotlin.jvm.internal.Lambda
import m1.y_2

/**
 * Content of the destinations registered by NavGraphLambda kind 2. Kinds 0 to 4 map in order to
 * splash, main, help, about and app_picker.
 */
class ComposableRouteLambda(
    @JvmField val navController: y_2,
    @JvmField val kind: Int,
) : Lambda<Any>(4), (Any?, Any?, Any?, Any?) -> Any {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any {
        p1 as l.i_2
        p2 as m1.h_2
        val composer = p3 as G.p_2
        val number = p4 as Number
        number.toInt()
        when (kind) {
            0 -> {
                a.a_2.h(RouteNavigation(navController, 5), composer, 0)
                return Unit
            }
            1 -> {
                // The main route reuses AppScaffold and passes the fixed flag 8 rather than
                // anything derived from p4.
                AppScaffold(navController, composer, 8)
                return Unit
            }
            2 -> {
                a.a_2.e(RouteNavigation(navController, 6), composer, 0)
                return Unit
            }
            3 -> {
                K3.l_2.b(RouteNavigation(navController, 7), composer, 0)
                return Unit
            }
            else -> {
                c2.a_2.a(RouteNavigation(navController, 8), null, composer, 0)
                return Unit
            }
        }
    }
}
