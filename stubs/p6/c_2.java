// Stand-in for an HTTP client's stream codec (obfuscated name, in no package): written from its callers.
package p6;

public class c_2 {
}
