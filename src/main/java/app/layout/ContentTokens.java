/*
 * Shares one ComposableLambda that wraps ContentStyle.defaultContent with a fixed key and false.
 */
package app.layout;

import app.compose.ComposableLambda;

public abstract class ContentTokens {
    public static final ComposableLambda defaultStyle = new ComposableLambda(-1952521318, ContentStyle.defaultContent, false);
}
