package app.bits

/** Steps of a 31-based hash fold, as data classes compute it. */
object BitOps {
    fun combine(value: Int, result: Int, multiplier: Int): Int = (result + value.hashCode()) * multiplier

    fun combineFlag(result: Int, multiplier: Int, flag: Boolean): Int = (result + flag.hashCode()) * multiplier
}
