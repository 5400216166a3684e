/*
 * Immutable pair of two boolean flags, returned from Provider.getFlags.
 */
package app.model;

public final class BoolPair {
    public final boolean primary;
    public final boolean secondary;

    public BoolPair(boolean primary, boolean secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
