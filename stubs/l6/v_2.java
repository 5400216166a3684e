// Stand-in for an HTTP client (obfuscated name, in no package): written from its callers.
package l6;

public final class v_2 {
    public int D;
    public boolean y;
}
