/*
 * Gathers small stateless helpers: StringBuilder chains that return the accumulated text,
 * byte-size sums for protobuf-style encoding, integer flags checked for the null case, and
 * wrappers that write a field or group into a Buffer in the order the encoding needs.
 */
package app.font

import app.buffer.Buffer
import app.encoding.FieldEncoder
import app.message.Message
import app.values.ValueChecker
import com.google.crypto.tink.shaded.protobuf.CodedOutputStream
import kotlin.jvm.internal.Intrinsics

object TextUtils2 {
    /**
     * Each append helper returns the builder's whole contents, including any text already in it,
     * and leaves the builder extended.
     */
    fun appendFloatChar(builder: StringBuilder, value: Float, separator: Char): String = (builder.append(value)).append(separator).toString()
    fun appendTwoStrings(builder: StringBuilder, s: String, s1: String): String = (builder.append(s)).append(s1).toString()
    fun appendIntChar(builder: StringBuilder, value: Int, separator: Char): String = (builder.append(value)).append(separator).toString()
    fun appendIntAndStrings(builder: StringBuilder, value: Int, s: String, s1: String, s2: String): String = (((builder.append(value)).append(s)).append(s1)).append(s2).toString()
    fun appendStringChar(builder: StringBuilder, s: String, separator: Char): String = (builder.append(s)).append(separator).toString()
    fun sumTagSizes(number: Int, size1: Int, size2: Int, size3: Int): Int = androidx.datastore.preferences.protobuf.i_2.F(number) + size1 + size2 + size3
    /**
     * computeUInt32SizeNoTag gives the varint byte count of i, so computeSizeUInt32(300, 1, 2, 3)
     * is 2 + 1 + 2 + 3 = 8.
     */
    fun computeSizeUInt32(i: Int, i1: Int, i2: Int, i3: Int): Int = CodedOutputStream.computeUInt32SizeNoTag(i) + i1 + i2 + i3
    fun concat(s: String, s1: String): String = s + s1
    /**
     * The text comes first and the number after it, so concatIntString(5, "x=") returns "x=5".
     */
    fun concatIntString(value: Int, text: String): String = (StringBuilder(text)).append(value).toString()
    fun concatLong(s: String, l: Long): String = (StringBuilder(s)).append(l).toString()
    fun concatStrings(s: String, s1: String): String = (StringBuilder(s)).append(s1).toString()
    fun concatClass(c: Class<*>, s: String): String = (StringBuilder(s)).append(c).toString()
    fun concat3(s: String, s1: String, s2: String): String = (StringBuilder(s)).append(s1).append(s2).toString()
    fun newCheckedBuilder(s: String, s1: String): StringBuilder = StringBuilder()
    /**
     * Codes 1 and 2 give false, 3 and 4 give true, and any other code throws NullPointerException.
     */
    fun isOutVariance(variance: Int): Boolean = when (variance) { 1, 2 -> false; 3, 4 -> true; else -> throw NullPointerException() }
    fun varianceName(variance: Int): String = when (variance) { 1 -> "INVARIANT"; 2 -> "IN_VARIANCE"; 3 -> "OUT_VARIANCE"; else -> "null" }
    fun throwIfNull(i: Int) { if (i == 0) throw NullPointerException() }
    /**
     * For s = "name", the message reads "name must not be null".
     */
    fun throwIfNullWithMessage(i: Int, s: String) { if (i == 0) throw NullPointerException(TextUtils2.concat(s, " must not be null")) }
    fun validateValues(value1: Int, value2: Int, value3: Int, value4: Int, value5: Int) { ValueChecker.check(value1); ValueChecker.check(value2); ValueChecker.check(value3); ValueChecker.check(value4); ValueChecker.check(value5) }
    fun throwParamNullError(i: Int, s: String) {
        if (i == 0) {
            val stackTrace = Thread.currentThread().stackTrace
            val name: String = Intrinsics::class.java.name
            var i1 = 0
            // The first loop finds the nearest Intrinsics frame and the second skips every
            // consecutive Intrinsics frame, so element is the frame that called into Intrinsics.
            while (stackTrace[i1].getClassName() != name) i1++
            while (stackTrace[i1].getClassName() == name) i1++
            val element = stackTrace[i1]
            // For example: "Parameter specified as non-null is null: method a.Foo.run, parameter
            // x".
            val s1 = "Parameter specified as non-null is null: method " + element.getClassName() + "." + element.getMethodName() + ", parameter " + s
            throw NullPointerException(s1)
        }
    }
    fun writeMessageField(tag: Int, buffer: Buffer, index: Int, message: Message) {
        // startField runs before write, which keeps the tag ahead of the message data.
        buffer.startField(tag)
        buffer.write(index, message)
    }
    fun encodeWithFlags(buffer: Buffer, number: Int, index: Int, otherBuffer: Buffer, flag: Boolean): String {
        buffer.beginGroup(number)
        // Encoding happens between beginGroup and endGroup, and its string is passed straight back
        // to the caller.
        val s = FieldEncoder.encode(index, otherBuffer)
        buffer.endGroup(flag)
        return s
    }
    fun appendRenderedClass(factory: kotlin.jvm.internal.w_2, c: Class<*>, builder: StringBuilder): String = (builder.append(factory.b(c))).toString()
    fun appendFourParts(builder: StringBuilder, value: Int, s: String, s1: String, s2: String) {
        (((builder.append(value)).append(s)).append(s1)).append(s2)
    }
}
