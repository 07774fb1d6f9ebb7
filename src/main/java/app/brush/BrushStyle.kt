/*
 * Pairs a brush with an alpha as a ForegroundStyle, and the color getter ignores both and returns
 * t_2.g.
 */
package app.brush

import Y.J_2
import Y.o_2
import Y.t_2

data class BrushStyle(@JvmField val brush: J_2, @JvmField val alpha: Float) : ForegroundStyle {
    override fun getAlpha(): Float {
        return this.alpha
    }

    override fun getBrush(): o_2 {
        return this.brush
    }

    override fun getColor(): Long {
        return t_2.g
    }

    override fun toString(): String {
        // The brush is printed under the label value rather than brush.
        return "BrushStyle(value=" + this.brush + ", alpha=" + this.alpha + ')'
    }
}
