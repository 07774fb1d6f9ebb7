/*
 * Holds one shared a_2 built from a constant, DefaultOptionsBlock.INSTANCE and false.
 */
package app.vpn.options;

import O.a_2;

public abstract class ConfigDefaults {
    public static final a_2 defaultOptions = new a_2(-1747709537, DefaultOptionsBlock.INSTANCE, false);
}
