/*
 * Holds a font weight from 1 to 1000 that compares, equates and hashes by that number alone, so
 * two instances built separately with the same weight are interchangeable in sorting and as map
 * keys.
 */
package app.font

import app.util.ListUtils

class FontWeight(val weight: Int) : Comparable<FontWeight> {
    init {
        // Both bounds are inclusive: 1 and 1000 pass, while 0 or 1001 throw with the value placed
        // after the message text.
        if (1 > weight || weight >= 1001) throw IllegalArgumentException(TextUtils2.concatIntString(weight, "Font weight can be in range [1, 1000]. Current value: "))
    }

    override fun compareTo(other: FontWeight): Int = weight.compareTo(other.weight)
    override fun equals(other: Any?): Boolean = this === other || other is FontWeight && weight == other.weight
    override fun hashCode(): Int = weight
    override fun toString(): String = TextUtils2.appendIntChar(StringBuilder("FontWeight(weight="), weight, ')')

    companion object {
        val Normal: FontWeight = FontWeight(400)

        val Medium: FontWeight = FontWeight(500)

        val SemiBold: FontWeight = FontWeight(600)

        val Bold: FontWeight = FontWeight(700)

        val ExtraBold: FontWeight = FontWeight(800)

        // Same instance as SemiBold
        val SemiBoldAlias: FontWeight = SemiBold

        // Weights 400 to 800 reuse the named instances, so the list runs from 100 to 900 in
        // ascending steps of 100.
        val weights: List<FontWeight> = ListUtils.toImmutableList(
            arrayOf(
                FontWeight(100),
                FontWeight(200),
                FontWeight(300),
                Normal,
                Medium,
                SemiBoldAlias,
                Bold,
                ExtraBold,
                FontWeight(900)
            )
        )
    }
}
