// Stand-in for a shared object of an HTTP client (obfuscated name, in no package): written from its callers, which only read it.
package m6;

public final class a_2 {
    public static final a_2 a = new a_2();
}
