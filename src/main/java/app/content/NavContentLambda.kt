/*
 * Wraps a composable call as a two-argument function: kind 0 calls AppScaffold and any other kind
 * calls AppNavHost, each with the stored controller, the first argument cast as the composer, and
 * changed with its lowest bit set.
 */
package app.content

import kotlin.jvm.internal.Lambda
import m1.y_2

class NavContentLambda(
    @JvmField val navController: y_2,
    @JvmField val changed: Int,
    @JvmField val kind: Int,
) : Lambda<Any>(2), (Any?, Any?) -> Any {

    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as G.p_2
        (p2 as Number).toInt()
        when (kind) {
            0 -> {
                val updatedChanged = G.r_2.S((changed or 1))
                AppScaffold(navController, composer, updatedChanged)
                return Unit
            }
            else -> {
                val updatedChanged = G.r_2.S((changed or 1))
                AppNavHost(navController, composer, updatedChanged)
                return Unit
            }
        }
    }
}
