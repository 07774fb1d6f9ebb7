/*
 * Spacing, padding, radius, badge and avatar sizes as static constants, some fixed and some copied
 * from BaseSizes or from fields declared above.
 */
package app.design;

public abstract class SpacingTokens {
    public static final float smallSpacing = (float) 32.0;
    public static final float mediumSpacing = BaseSizes.LARGE;
    public static final float largeSpacing = BaseSizes.MEDIUM;
    public static final int iconSizeSmall = 18;
    public static final int iconSizeMedium = 18;
    public static final int iconSizeLarge = 32;
    /**
     * Copies largeSpacing, which holds BaseSizes.MEDIUM; compactPadding below copies this in turn,
     * so all three share one value.
     */
    public static final float compactSpacing = largeSpacing;
    public static final float mediumPadding = BaseSizes.HALF;
    public static final float noSpacing = (float) 0.0;
    public static final float compactPadding = compactSpacing;
    public static final int radiusSmall = 24;
    public static final float hairline = (float) 1.0;
    public static final int radiusMedium = 10;
    public static final int radiusLarge = 15;
    public static final int badgeSmall = 19;
    public static final int badgeMedium = 18;
    public static final int avatarSmall = 26;
    public static final int avatarMedium = 15;
}
