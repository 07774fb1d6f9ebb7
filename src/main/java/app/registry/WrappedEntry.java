/*
 * CloseUtils subclass holding one Entry, fixed when constructed.
 */
package app.registry;

import app.common.CloseUtils;
import app.model.Entry;

public final class WrappedEntry extends CloseUtils {
    public final Entry entry;

    public WrappedEntry(Entry entry) {
        this.entry = entry;
    }
}
