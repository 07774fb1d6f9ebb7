/*
 * Two float icon sizes: 24.0 for the icon and 40.0 for its container.
 */
package app.design;

public abstract class IconTokens {
    public static final float iconSize = (float) 24.0;
    public static final float iconContainerSize = (float) 40.0;
}
