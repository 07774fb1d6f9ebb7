package app.content

import kotlin.jvm.internal.Lambda
import m1.C_2

/**
 * Options callback for popping up to "splash". A blank route is rejected with
 * IllegalArgumentException before any field is set.
 */
object PopUpToStartLambda : Lambda<Any>(1), (Any?) -> Any {

    override fun invoke(p1: Any?): Any {
        val builder = (p1 as C_2)
        val isBlank = "splash".isBlank()
        if (!isBlank) {
            builder.e = "splash"
            builder.d = -1
            builder.f = true
            builder.g = false
            return Unit
        }
        val string = "Cannot pop up to an empty route".toString()
        throw IllegalArgumentException(string)
    }
}
