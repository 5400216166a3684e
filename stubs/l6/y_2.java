// Stand-in for an HTTP client's request (obfuscated name, in no package): written from its callers.
package l6;

public final class y_2 {
    /** The method, e.g. "GET". */
    public final String b;

    public y_2(String method) {
        this.b = method;
    }
}
