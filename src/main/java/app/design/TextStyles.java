/*
 * Builds fifteen shared text styles once, in a static block run when the class is first used. Each
 * style starts from DefaultTextStyle.defaultStyle and is given the matching group of five
 * TypographyTokens values, with the remaining arguments left as 0L or null and the same final int
 * passed to TextStyle.create each time. Reading any of these fields therefore first loads
 * DefaultTextStyle and TypographyTokens; if either static initializer fails, this class fails to
 * load as well.
 */
package app.design;

import app.text.TextStyle;

public abstract class TextStyles {
    public static final TextStyle displayStyle;
    public static final TextStyle headlineStyle;
    public static final TextStyle titleStyle;
    public static final TextStyle bodyStyle;
    public static final TextStyle labelStyle;
    public static final TextStyle displayLargeStyle;
    public static final TextStyle headlineLargeStyle;
    public static final TextStyle titleLargeStyle;
    public static final TextStyle bodyLargeStyle;
    public static final TextStyle labelLargeStyle;
    public static final TextStyle displayCompactStyle;
    public static final TextStyle headlineCompactStyle;
    public static final TextStyle titleCompactStyle;
    public static final TextStyle bodyCompactStyle;
    public static final TextStyle labelCompactStyle;

    static {
        // Read once into a local so all fifteen create calls share the same base instance.
        TextStyle defaultStyle = DefaultTextStyle.defaultStyle;
        // After the base and a 0L, the tokens go in the order their suffixes name them: Size,
        // Weight, Family, Tracking, LineHeight; swapping two long arguments still compiles but
        // builds a different style.
        displayStyle = TextStyle.create(defaultStyle, 0L, TypographyTokens.displaySize, TypographyTokens.displayWeight, TypographyTokens.displayFamily, TypographyTokens.displayTracking, TypographyTokens.displayLineHeight, null, null, 16645977);
        headlineStyle = TextStyle.create(defaultStyle, 0L, TypographyTokens.headlineSize, TypographyTokens.headlineWeight, TypographyTokens.headlineFamily, TypographyTokens.headlineTracking, TypographyTokens.headlineLineHeight, null, null, 16645977);

        titleStyle = TextStyle.create(defaultStyle, 0L, TypographyTokens.titleSize, TypographyTokens.titleWeight, TypographyTokens.titleFamily, TypographyTokens.titleTracking, TypographyTokens.titleLineHeight, null, null, 16645977);
        // bodyStyle gets the one negated tracking in TypographyTokens, -0.2, built by flipping the
        // sign of 0.2.
        bodyStyle = TextStyle.create(defaultStyle, 0L, TypographyTokens.bodySize, TypographyTokens.bodyWeight, TypographyTokens.bodyFamily, TypographyTokens.bodyTracking, TypographyTokens.bodyLineHeight, null, null, 16645977);

        labelStyle = TextStyle.create(defaultStyle, 0L, TypographyTokens.labelSize, TypographyTokens.labelWeight, TypographyTokens.labelFamily, TypographyTokens.labelTracking, TypographyTokens.labelLineHeight, null, null, 16645977);
        // The Large group starts here, with sizes 36, 32, 28, 24 and then 14 for labelLargeStyle.
        displayLargeStyle = TextStyle.create(defaultStyle, 0L, TypographyTokens.displayLargeSize, TypographyTokens.displayLargeWeight, TypographyTokens.displayLargeFamily, TypographyTokens.displayLargeTracking, TypographyTokens.displayLargeLineHeight, null, null, 16645977);

        headlineLargeStyle = TextStyle.create(defaultStyle, 0L, TypographyTokens.headlineLargeSize, TypographyTokens.headlineLargeWeight, TypographyTokens.headlineLargeFamily, TypographyTokens.headlineLargeTracking, TypographyTokens.headlineLargeLineHeight, null, null, 16645977);

        titleLargeStyle = TextStyle.create(defaultStyle, 0L, TypographyTokens.titleLargeSize, TypographyTokens.titleLargeWeight, TypographyTokens.titleLargeFamily, TypographyTokens.titleLargeTracking, TypographyTokens.titleLargeLineHeight, null, null, 16645977);
        bodyLargeStyle = TextStyle.create(defaultStyle, 0L, TypographyTokens.bodyLargeSize, TypographyTokens.bodyLargeWeight, TypographyTokens.bodyLargeFamily, TypographyTokens.bodyLargeTracking, TypographyTokens.bodyLargeLineHeight, null, null, 16645977);

        labelLargeStyle = TextStyle.create(defaultStyle, 0L, TypographyTokens.labelLargeSize, TypographyTokens.labelLargeWeight, TypographyTokens.labelLargeFamily, TypographyTokens.labelLargeTracking, TypographyTokens.labelLargeLineHeight, null, null, 16645977);
        // The Compact group follows the same pattern; its display, headline, body and label
        // weights take the primary role, while titleCompact takes the secondary one.
        displayCompactStyle = TextStyle.create(defaultStyle, 0L, TypographyTokens.displayCompactSize, TypographyTokens.displayCompactWeight, TypographyTokens.displayCompactFamily, TypographyTokens.displayCompactTracking, TypographyTokens.displayCompactLineHeight, null, null, 16645977);

        headlineCompactStyle = TextStyle.create(defaultStyle, 0L, TypographyTokens.headlineCompactSize, TypographyTokens.headlineCompactWeight, TypographyTokens.headlineCompactFamily, TypographyTokens.headlineCompactTracking, TypographyTokens.headlineCompactLineHeight, null, null, 16645977);

        titleCompactStyle = TextStyle.create(defaultStyle, 0L, TypographyTokens.titleCompactSize, TypographyTokens.titleCompactWeight, TypographyTokens.titleCompactFamily, TypographyTokens.titleCompactTracking, TypographyTokens.titleCompactLineHeight, null, null, 16645977);

        bodyCompactStyle = TextStyle.create(defaultStyle, 0L, TypographyTokens.bodyCompactSize, TypographyTokens.bodyCompactWeight, TypographyTokens.bodyCompactFamily, TypographyTokens.bodyCompactTracking, TypographyTokens.bodyCompactLineHeight, null, null, 16645977);

        // Every field here is a blank final, so any new style must also be assigned inside this
        // block or the class will not compile.
        labelCompactStyle = TextStyle.create(defaultStyle, 0L, TypographyTokens.labelCompactSize, TypographyTokens.labelCompactWeight, TypographyTokens.labelCompactFamily, TypographyTokens.labelCompactTracking, TypographyTokens.labelCompactLineHeight, null, null, 16645977);
    }
}
