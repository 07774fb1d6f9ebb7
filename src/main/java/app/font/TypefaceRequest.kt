/*
 * Identifies a typeface lookup by family, weight, style, synthesis and a resource-loader cache
 * key, with equality and hashing over all five fields so it can serve as a cache key. Style and
 * synthesis are compared through their own isEqual helpers.
 */
package app.font

import app.bits.BitOps

class TypefaceRequest(
    val fontFamily: FontFamily?,
    val fontWeight: FontWeight,
    val fontStyle: Int,
    val fontSynthesis: Int,
    val resourceLoaderCacheKey: Any?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TypefaceRequest) return false
        val otherFamily: FontFamily? = other.fontFamily
        if (this.fontFamily != otherFamily) return false
        if (fontWeight != other.fontWeight) return false
        if (!FontStyle.isEqual(fontStyle, other.fontStyle)) return false
        if (!FontSynthesis.isEqual(fontSynthesis, other.fontSynthesis)) return false
        return resourceLoaderCacheKey == other.resourceLoaderCacheKey
    }

    override fun hashCode(): Int {
        var result: Int = this.fontFamily?.hashCode() ?: 0
        // A null family starts the hash at 0, so with weight 400 this gives (0 * 31 + 400) * 31 =
        // 12400 before style is folded in.
        result = (result * 31 + fontWeight.weight) * 31
        result = BitOps.combine(fontStyle, result, 31)
        result = BitOps.combine(fontSynthesis, result, 31)
        // The cache key is added last, with no further multiply, and a null key adds 0.
        return result + (this.resourceLoaderCacheKey?.hashCode() ?: 0)
    }

    override fun toString(): String {
        val style: Int = this.fontStyle
        // Style code 0 prints as Normal, 1 as Italic, and any other value as Invalid.
        val fontStyle: String = if (FontStyle.isEqual(style, 0)) "Normal" else if (FontStyle.isEqual(style, 1)) "Italic" else "Invalid"
        val synthesis = FontSynthesis.describe(fontSynthesis)
        val key: Any? = resourceLoaderCacheKey
        val builder: StringBuilder = StringBuilder("TypefaceRequest(fontFamily=")
        builder.append(fontFamily)
        builder.append(", fontWeight=")
        builder.append(fontWeight)
        builder.append(", fontStyle=")
        builder.append(fontStyle)
        builder.append(", fontSynthesis=")
        builder.append(synthesis)
        builder.append(", resourceLoaderCacheKey=")
        builder.append(key)
        builder.append(')')
        return builder.toString()
    }
}
