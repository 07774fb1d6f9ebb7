/*
 * Two shared ComposableLambda wrappers, around SettingsStyle.light and SettingsStyle.dark, each
 * created once with its own fixed key.
 */
package app.settings;

import app.compose.ComposableLambda;

public abstract class SettingsTokens {
    public static final ComposableLambda lightTheme = new ComposableLambda(1498397397, SettingsStyle.light, false);
    public static final ComposableLambda darkTheme = new ComposableLambda(-1967105645, SettingsStyle.dark, false);
}
