/*
 * One stroke width constant: the float 1.0.
 */
package app.design;

public abstract class StrokeTokens {
    public static final float thinStroke = (float) 1.0;
}
