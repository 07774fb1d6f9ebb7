/*
 * Builds one shared base TextStyle from TextStyle.Default, a default shape and a ColorBrush; every
 * style in TextStyles starts from it.
 */
package app.design;

import app.brush.BrushDefaults;
import app.brush.ColorBrush;
import app.foundation.ShapeDefaults;
import app.text.TextStyle;

public abstract class DefaultTextStyle {
    public static final TextStyle defaultStyle = TextStyle.create(TextStyle.Default, 0L, 0L, null, null, 0L, 0L, ShapeDefaults.DefaultShape, new ColorBrush(0, BrushDefaults.DEFAULT), 15204351);

}
