/*
 * Runs a three-argument suspend call chosen by caseIndex. Case 0 checks a proxy on the receiver,
 * and any other case starts a drag from the receiver view.
 */
package app.manual

import X.f_2
import android.content.res.Resources
import android.view.View
import app.proxy.Credentials
import app.vpn2.ProxyChecker
import o0.J_2
import o0.s_2

/** Function reference adapter: proxy check on a [ProxyChecker], or drag start on a view. */
private class ProfileReferenceAdapter(private val caseIndex: Int, private val receiver: Any) {
    suspend operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (caseIndex) {
            // p2 is cast to String and p1 to nullable Credentials, and the result of checkProxy is
            // returned.
            0 -> (receiver as ProxyChecker).checkProxy(p2 as String, p1 as Credentials?)

            else -> {
                l.c_2.n(p1)
                val size = (p2 as f_2).a
                val drawDecoration = p3 as a2.k_2?
                val view: View = receiver as s_2
                // Display density and font scale are read from the view's current resources.
                val resources: Resources = view.context.resources
                val density = resources.displayMetrics.density
                val fontScale = resources.configuration.fontScale
                val shadowBuilder = U.a_2(H0.c_2(density, fontScale), size, drawDecoration)
                J_2.a.a(view, null, shadowBuilder)
            }
        }
    }
}
