/*
 * Names two FontWeight roles, Medium as primary and Normal as secondary, which TypographyTokens
 * reads.
 */
package app.design;

import app.font.FontWeight;

public abstract class ColorRoles {
    public static final FontWeight primaryRole = FontWeight.Medium;
    public static final FontWeight secondaryRole = FontWeight.Normal;
}
