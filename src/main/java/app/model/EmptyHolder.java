/*
 * Holds no state: both constructors do nothing, and the int argument is discarded.
 */
package app.model;

public final class EmptyHolder {
    public EmptyHolder(int value) {
    }

    public EmptyHolder() {
    }
}
