/*
 * Two shared ComposableLambda wrappers for ThemeStyle.primary and ThemeStyle.secondary, each
 * created once with its own fixed key.
 */
package app.theme;

import app.compose.ComposableLambda;

public abstract class DesignTokens {
    public static final ComposableLambda primaryStyle = new ComposableLambda(1419879971, ThemeStyle.primary, false);
    public static final ComposableLambda secondaryStyle = new ComposableLambda(-1969132175, ThemeStyle.secondary, false);
}
