/*
 * Shared single instance of a CloseUtils subclass that adds no members.
 */
package app.registry;

import app.common.CloseUtils;

public final class AllState extends CloseUtils {
    public static final AllState INSTANCE = new AllState();
}
