/*
 * Holds the arguments of one of three composable calls and replays that call when invoked with a
 * composer. Each constructor picks the variant and stores its values in two untyped fields, a flag
 * and the changed bits. k then dispatches to g0.d_2.i, f1.u_2.g or f3.p_2.d.
 */
package app.tunnel

import kotlin.jvm.internal.Lambda
import y.F_2

/**
 * Recomposes one of three composables with the arguments it was created with.
 */
class SettingsComposeWrapper : Lambda<Any?>, a2.n_2 {
    /**
     * The constructor used fixes the variant: 0 for label, checked and onChange; 1 for modifier,
     * state and enabled; 2 for enabled, target and colors.
     */
    @JvmField val variant: Int
    @JvmField val firstArgument: Any?
    @JvmField val secondArgument: Any?
    @JvmField val flag: Boolean
    @JvmField val changedFlags: Int

    constructor(modifier: S.o_2, state: q3.o_2, enabled: Boolean, changed: Int) : super(2) {
        variant = 1
        firstArgument = modifier
        secondArgument = state
        flag = enabled
        changedFlags = changed
    }

    /**
     * k casts the stored arguments back to the types their constructor took, so they must stay
     * paired with variant. The second argument o1 is ignored, and 1 is ORed into changedFlags
     * before G.r_2.S.
     */
    override fun k(o: Any?, o1: Any?): Any? {
        val variant = this.variant
        val composer = o as G.p_2
        when (variant) {
            0 -> {
                val changed = G.r_2.S(changedFlags or 1)
                val checked = this.flag
                val onChange = this.secondArgument as a2.k_2
                g0.d_2.i(this.firstArgument as String, checked, onChange, composer, changed)
                return Unit
            }
            1 -> {
                val changed = G.r_2.S(changedFlags or 1)
                f1.u_2.g(this.firstArgument as S.o_2, this.secondArgument as q3.o_2, this.flag, composer, changed)
                return Unit
            }
            else -> {
                val changed = G.r_2.S(changedFlags or 1)
                val target = this.firstArgument as G0.h_2
                val colors = this.secondArgument as F_2
                f3.p_2.d(this.flag, target, colors, composer, changed)
                return Unit
            }
        }
    }

    constructor(label: String, checked: Boolean, onChange: a2.k_2, changed: Int) : super(2) {
        variant = 0
        firstArgument = label
        flag = checked
        secondArgument = onChange
        changedFlags = changed
    }

    constructor(enabled: Boolean, target: G0.h_2, colors: F_2, changed: Int) : super(2) {
        variant = 2
        flag = enabled
        firstArgument = target
        secondArgument = colors
        changedFlags = changed
    }
}
