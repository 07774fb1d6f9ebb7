/*
 * Font-size tokens as long values, one per step from 01 to 35, copied from TypeScale when the
 * class is first loaded. Most fields take the TypeScale entry with the same number; two steps
 * instead reuse an earlier token, so they share its value and follow any change to it.
 */
package app.design;

public abstract class FontSizeTokens {
    public static final long fontSize01 = TypeScale.scale01;
    public static final long fontSize02 = TypeScale.scale02;
    public static final long fontSize03 = TypeScale.scale03;
    public static final long fontSize04 = TypeScale.scale04;
    public static final long fontSize05 = TypeScale.scale05;
    public static final long fontSize06 = TypeScale.scale06;
    public static final long fontSize07 = TypeScale.scale07;
    public static final long fontSize08 = TypeScale.scale08;
    public static final long fontSize09 = TypeScale.scale09;
    public static final long fontSize10 = TypeScale.scale10;
    public static final long fontSize11 = TypeScale.scale11;
    public static final long fontSize12 = TypeScale.scale12;
    public static final long fontSize13 = TypeScale.scale13;
    /**
     * Reads fontSize07 rather than a TypeScale.scale14 entry, so it equals TypeScale.scale07; keep
     * fontSize07 declared above this line.
     */
    public static final long fontSize14 = fontSize07;
    public static final long fontSize15 = TypeScale.scale15;
    public static final long fontSize16 = TypeScale.scale16;
    public static final long fontSize17 = TypeScale.scale17;
    public static final long fontSize18 = TypeScale.scale18;
    public static final long fontSize19 = TypeScale.scale19;
    public static final long fontSize20 = TypeScale.scale20;
    public static final long fontSize21 = TypeScale.scale21;
    public static final long fontSize22 = TypeScale.scale22;
    public static final long fontSize23 = TypeScale.scale23;
    public static final long fontSize24 = TypeScale.scale24;
    /**
     * Reads fontSize01, so it equals TypeScale.scale01 rather than reading a scale25 entry.
     */
    public static final long fontSize25 = fontSize01;
    public static final long fontSize26 = TypeScale.scale26;
    public static final long fontSize27 = TypeScale.scale27;
    public static final long fontSize28 = TypeScale.scale28;
    public static final long fontSize29 = TypeScale.scale29;
    public static final long fontSize30 = TypeScale.scale30;
    public static final long fontSize31 = TypeScale.scale31;
    public static final long fontSize32 = TypeScale.scale32;
    public static final long fontSize33 = TypeScale.scale33;
    public static final long fontSize34 = TypeScale.scale34;
    public static final long fontSize35 = TypeScale.scale35;
}
