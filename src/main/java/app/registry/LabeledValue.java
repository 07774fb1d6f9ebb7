/*
 * Immutable holder of a kind, a value and a fall-through flag.
 */
package app.registry;

public final class LabeledValue {
    public final int kind;
    public final Object value;
    public final boolean fallThrough;

    public LabeledValue(int kind, Object value, boolean fallThrough) {
        this.kind = kind;
        this.value = value;
        this.fallThrough = fallThrough;
    }

    @Override
    public String toString() {
        // Kind 1 prints FALL_THROUGH when the flag is set and the value otherwise, with null shown
        // as "null"; other kinds use Object.toString.
        switch (kind) {
            case 1:
                return this.fallThrough ? "FALL_THROUGH" : String.valueOf(this.value);
            default:
                return super.toString();
        }
    }
}
