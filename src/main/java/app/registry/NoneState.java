/*
 * Shared single instance of a CloseUtils subclass that adds no members.
 */
package app.registry;

import app.common.CloseUtils;

public final class NoneState extends CloseUtils {
    public static final NoneState INSTANCE = new NoneState();
}
