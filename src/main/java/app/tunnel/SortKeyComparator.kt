/*
 * Compares two objects by a key chosen by the kind given at construction: app labels ignoring
 * case, names, a sort value, a helper's result or natural order.
 */
package app.tunnel

import app.comparison.ComparableItem
import app.comparison.ComparisonUtils
import app.descriptors.Descriptor
import app.entries.NamedEntry
import app.records.SortableRecord
import java.lang.reflect.Method

internal class SortKeyComparator(private val kind: Int) : Comparator<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(o1: Any, o2: Any): Int =
        when (kind) {
            // Lowercased so "apple" sorts before "Zoom", where a plain comparison would put
            // uppercase "Z" first.
            0 -> compareValues(
                (o1 as AppEntry).label.lowercase(),
                (o2 as AppEntry).label.lowercase(),
            )
            1 -> compareValues((o1 as NamedEntry).name, (o2 as NamedEntry).name)
            2 -> compareValues((o1 as Method).name, (o2 as Method).name)
            3 -> compareValues((o1 as Descriptor).name, (o2 as Descriptor).name)
            // A null result from the helper counts as equal.
            4 -> ComparisonUtils.compare(o1 as ComparableItem, o2 as ComparableItem) ?: 0
            5 -> compareValues((o1 as SortableRecord).sortValue, (o2 as SortableRecord).sortValue)
            else -> (o1 as Comparable<Any>).compareTo(o2)
        }
}
