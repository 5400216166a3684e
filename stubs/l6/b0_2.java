// Stand-in for an HTTP client's response (obfuscated name, in no package): written from its callers.
package l6;

public final class b0_2 {
    public final y_2 a;

    public b0_2(y_2 request) {
        this.a = request;
    }
}
