/*
 * Computes the typography tokens that TextStyles turns into styles: for each of fifteen groups
 * (base, Large and Compact forms of display, headline, title, body and label) a family, line
 * height, size, tracking and weight. Everything is set once in one static block, where each later
 * family and most weights copy an earlier group's field, so the order of assignments carries
 * values forward. Sizes are packed with Units.packInt, while line heights and tracking use
 * Units.packFloat. The body tracking is made by negating a packed value, and the rest of the block
 * runs only when that value is specified; otherwise class loading fails.
 */
package app.design;

import app.common.Units;
import app.draw.Bits;
import app.font.FontFamilies;
import app.font.FontFamily;
import app.font.FontWeight;

public abstract class TypographyTokens {
    public static final FontFamily displayFamily;

    public static final long displayLineHeight;
    public static final long displaySize;

    public static final long displayTracking;

    public static final FontWeight displayWeight;

    public static final FontFamily headlineFamily;

    public static final long headlineLineHeight;

    public static final long headlineSize;
    public static final long headlineTracking;
    public static final FontWeight headlineWeight;

    public static final FontFamily titleFamily;
    public static final long titleLineHeight;
    public static final long titleSize;
    public static final long titleTracking;
    public static final FontWeight titleWeight;

    public static final FontFamily bodyFamily;
    public static final long bodyLineHeight;
    public static final long bodySize;
    public static final long bodyTracking;
    public static final FontWeight bodyWeight;

    public static final FontFamily labelFamily;

    public static final long labelLineHeight;

    public static final long labelSize;
    public static final long labelTracking;
    public static final FontWeight labelWeight;

    public static final FontFamily displayLargeFamily;
    public static final long displayLargeLineHeight;
    public static final long displayLargeSize;
    public static final long displayLargeTracking;
    public static final FontWeight displayLargeWeight;
    public static final FontFamily headlineLargeFamily;
    public static final long headlineLargeLineHeight;
    public static final long headlineLargeSize;
    public static final long headlineLargeTracking;
    public static final FontWeight headlineLargeWeight;
    public static final FontFamily titleLargeFamily;
    public static final long titleLargeLineHeight;
    public static final long titleLargeSize;
    public static final long titleLargeTracking;
    public static final FontWeight titleLargeWeight;
    public static final FontFamily bodyLargeFamily;

    public static final long bodyLargeLineHeight;

    public static final long bodyLargeSize;
    public static final long bodyLargeTracking;
    public static final FontWeight bodyLargeWeight;

    public static final FontFamily labelLargeFamily;

    public static final long labelLargeLineHeight;
    public static final long labelLargeSize;

    public static final long labelLargeTracking;
    public static final FontWeight labelLargeWeight;
    public static final FontFamily displayCompactFamily;
    public static final long displayCompactLineHeight;
    public static final long displayCompactSize;
    public static final long displayCompactTracking;
    public static final FontWeight displayCompactWeight;
    public static final FontFamily headlineCompactFamily;
    public static final long headlineCompactLineHeight;
    public static final long headlineCompactSize;
    public static final long headlineCompactTracking;
    public static final FontWeight headlineCompactWeight;
    public static final FontFamily titleCompactFamily;
    public static final long titleCompactLineHeight;
    public static final long titleCompactSize;
    public static final long titleCompactTracking;
    public static final FontWeight titleCompactWeight;

    public static final FontFamily bodyCompactFamily;

    public static final long bodyCompactLineHeight;
    public static final long bodyCompactSize;
    public static final long bodyCompactTracking;

    public static final FontWeight bodyCompactWeight;
    public static final FontFamily labelCompactFamily;
    public static final long labelCompactLineHeight;
    public static final long labelCompactSize;
    public static final long labelCompactTracking;
    public static final FontWeight labelCompactWeight;

    static {
        // Read up front into a local; only labelLargeWeight uses it directly.
        FontWeight primary = ColorRoles.primaryRole;
        // Every later family is copied from the one before it, so changing this line changes the
        // family of all fifteen groups.
        displayFamily = FontFamilies.defaultFamily;

        displayLineHeight = Units.packFloat(24.0);
        displaySize = Units.packInt(16);
        displayTracking = Units.packFloat(0.5);
        // The base groups, every Large group except labelLarge, and titleCompact all chain back to
        // this secondary (Normal) weight.
        displayWeight = ColorRoles.secondaryRole;
        headlineFamily = displayFamily;

        headlineLineHeight = Units.packFloat(20.0);
        headlineSize = Units.packInt(14);
        headlineTracking = Units.packFloat(0.2);
        headlineWeight = displayWeight;
        titleFamily = headlineFamily;
        titleLineHeight = Units.packFloat(16.0);
        titleSize = Units.packInt(12);
        titleTracking = Units.packFloat(0.4);
        titleWeight = headlineWeight;
        bodyFamily = titleFamily;

        bodyLineHeight = Units.packFloat(64.0);
        bodySize = Units.packInt(57);
        // Built as a positive 0.2 first and negated below, so bodyTracking ends up as -0.2 in the
        // same unit type.
        long trackingSp = Units.packFloat(0.2);
        // Every remaining field is assigned inside this branch, so the block completes only when
        // the packed tracking is specified.
        if (!Units.isUnspecified(trackingSp)) {
            // negate the value while keeping the unit type bits
            float value = Bits.extract(trackingSp);
            // The mask keeps only bits 32 to 39, the type bits, so Units.pack can join them with
            // the negated value.
            long type = trackingSp & 0xff00000000L;
            // Worked: a value of 0.2 becomes -0.2 and is packed together with the unchanged type
            // bits.
            bodyTracking = Units.pack(-value, type);
            bodyWeight = titleWeight;
            labelFamily = bodyFamily;

            labelLineHeight = Units.packFloat(52.0);
            labelSize = Units.packInt(45);
            // Tracking is 0.0 for label and for every Large group but labelLarge, which gets 0.1.
            labelTracking = Units.packFloat(0.0);
            labelWeight = bodyWeight;
            displayLargeFamily = labelFamily;
            // Large sizes fall in steps of four from 36 to 24, each with a line height eight above
            // it; labelLarge then drops to 14/20.
            displayLargeLineHeight = Units.packFloat(44.0);
            displayLargeSize = Units.packInt(36);
            displayLargeTracking = Units.packFloat(0.0);
            displayLargeWeight = labelWeight;
            headlineLargeFamily = displayLargeFamily;
            headlineLargeLineHeight = Units.packFloat(40.0);
            headlineLargeSize = Units.packInt(32);
            headlineLargeTracking = Units.packFloat(0.0);
            headlineLargeWeight = displayLargeWeight;
            titleLargeFamily = headlineLargeFamily;
            titleLargeLineHeight = Units.packFloat(36.0);
            titleLargeSize = Units.packInt(28);
            titleLargeTracking = Units.packFloat(0.0);
            titleLargeWeight = headlineLargeWeight;
            bodyLargeFamily = titleLargeFamily;
            bodyLargeLineHeight = Units.packFloat(32.0);
            bodyLargeSize = Units.packInt(24);
            bodyLargeTracking = Units.packFloat(0.0);
            bodyLargeWeight = titleLargeWeight;
            labelLargeFamily = bodyLargeFamily;

            labelLargeLineHeight = Units.packFloat(20.0);
            labelLargeSize = Units.packInt(14);
            labelLargeTracking = Units.packFloat(0.1);
            // The only direct use of the primary (Medium) role; displayCompact, headlineCompact,
            // bodyCompact and labelCompact reach it through the chain below.
            labelLargeWeight = primary;
            displayCompactFamily = labelLargeFamily;

            // Compact sizes and line heights: display 12/16, headline 11/16, title 22/28, body
            // 16/24, label 14/20.
            displayCompactLineHeight = Units.packFloat(16.0);
            displayCompactSize = Units.packInt(12);
            displayCompactTracking = Units.packFloat(0.5);
            displayCompactWeight = labelLargeWeight;
            headlineCompactFamily = displayCompactFamily;

            headlineCompactLineHeight = Units.packFloat(16.0);
            headlineCompactSize = Units.packInt(11);

            headlineCompactTracking = Units.packFloat(0.5);
            headlineCompactWeight = displayCompactWeight;
            titleCompactFamily = headlineCompactFamily;

            titleCompactLineHeight = Units.packFloat(28.0);
            titleCompactSize = Units.packInt(22);
            titleCompactTracking = Units.packFloat(0.0);
            // Takes bodyLargeWeight instead of the compact chain, so titleCompact keeps the
            // secondary weight while its neighbours are primary.
            titleCompactWeight = bodyLargeWeight;
            bodyCompactFamily = titleCompactFamily;

            bodyCompactLineHeight = Units.packFloat(24.0);
            bodyCompactSize = Units.packInt(16);
            bodyCompactTracking = Units.packFloat(0.2);

            // Takes headlineCompactWeight and skips titleCompact, so the primary weight carries on
            // to bodyCompact and labelCompact.
            bodyCompactWeight = headlineCompactWeight;
            labelCompactFamily = bodyCompactFamily;

            labelCompactLineHeight = Units.packFloat(20.0);
            labelCompactSize = Units.packInt(14);
            labelCompactTracking = Units.packFloat(0.1);

            labelCompactWeight = bodyCompactWeight;
        } else {
            // Thrown inside a static initializer, so callers see it as the cause of an
            // ExceptionInInitializerError and the class stays unusable afterwards.
            throw new IllegalArgumentException("Cannot perform operation for Unspecified type.".toString());
        }
    }
}
