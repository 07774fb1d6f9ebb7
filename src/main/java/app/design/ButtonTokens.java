/*
 * Static button sizing constants: paddings, spacings, icon size and a three-line limit, with
 * minHeight taken from BaseSizes.SMALL.
 */
package app.design;

public abstract class ButtonTokens {
    public static final float minHeight = BaseSizes.SMALL;
    public static final int maxLines = 3;
    public static final float fixedHeight = (float) 48.0;
    public static final int paddingStart = 18;
    public static final int paddingEnd = 18;
    public static final int paddingVertical = 10;
    public static final int iconPadding = 18;
    public static final int labelPadding = 19;
    public static final float iconSpacing = (float) 24.0;
    public static final int iconSize = 18;
    public static final int trailingPadding = 19;
    /**
     * Copies iconSpacing, so the radius is 24.0 and follows any change made to iconSpacing.
     */
    public static final float cornerRadius = iconSpacing;
}
