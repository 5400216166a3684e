// Stand-in for an HTTP client's interceptor (obfuscated name, in no package): written from its callers.
package l6;

import java.io.IOException;

public interface t_2 {
    b0_2 a(p6.f_2 chain) throws IOException;
}
