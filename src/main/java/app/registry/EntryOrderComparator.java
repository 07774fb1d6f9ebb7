/*
 * Sorts entries by the order() value looked up through EntryInfos for each one, compared with
 * CoroutineUtils.compareValues.
 */
package app.registry;

import app.model.Entry;
import app.order.EntryInfos;
import app.util.CoroutineUtils;

import java.util.Comparator;

public final class EntryOrderComparator implements Comparator<Entry> {
    @Override
    public final int compare(Entry a, Entry b) {
        return CoroutineUtils.compareValues(EntryInfos.of(a).order(), EntryInfos.of(b).order());
    }
}
