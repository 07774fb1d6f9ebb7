/*
 * Five elevation levels, each a Dimension built by Dimensions.dp from a float, created once when
 * the class is first loaded and then shared.
 */
package app.design;

import app.units.Dimension;
import app.units.Dimensions;

public abstract class ElevationTokens {
    public static final Dimension elevationLow = Dimensions.dp((float) 28.0);
    public static final Dimension elevationMedium = Dimensions.dp((float) 4.0);
    public static final Dimension elevationHigh = Dimensions.dp((float) 16.0);
    public static final Dimension elevationMax = Dimensions.dp((float) 12.0);
    public static final Dimension elevationMin = Dimensions.dp((float) 8.0);
}
