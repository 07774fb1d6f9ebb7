/*
 * Fixed label, icon, thumb, avatar and badge dimensions, assigned in a static block; all are ints
 * except avatarSize, a float of 40.0.
 */
package app.design;

import app.units.Dimension;
import app.units.Dimensions;

public abstract class DimensTokens {
    public static final int labelSize;
    public static final int iconSize;
    public static final int thumbSize;
    public static final float avatarSize;
    public static final int badgeSize;
    public static final int badgeInset;

    static {
        // reads Dimensions so that it is initialised before the values below
        Dimension zero = Dimensions.ZERO;
        labelSize = 26;
        iconSize = 18;
        thumbSize = 10;
        avatarSize = (float) 40.0;
        badgeSize = 18;
        badgeInset = 19;
    }
}
