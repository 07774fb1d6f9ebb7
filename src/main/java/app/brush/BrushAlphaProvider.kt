/*
 * Returns the style's alpha when kind is 0, otherwise the style itself.
 */
package app.brush

class BrushAlphaProvider(private val style: ForegroundStyle, private val kind: Int) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> return style.getAlpha()
        }
        return style
    }
}
