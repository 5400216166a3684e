// Stand-in for an HTTP client's interceptor chain (obfuscated name, in no package): written from its callers.
package p6;

import java.io.IOException;
import java.util.List;

import l6.b0_2;
import l6.t_2;
import l6.y_2;

public final class f_2 {
    public final List<t_2> a;
    public final int h;
    public final y_2 f;
    public final app.network.f_2 b;
    public final c_2 c;
    public final app.network.f_2.Connection d;
    public final int i;
    public final int j;
    public final int k;

    /** The chain at interceptor index h, with its request, allocation, codec, connection and three ints. */
    public f_2(List<t_2> interceptors, int h, y_2 request, app.network.f_2 allocation, c_2 codec,
            app.network.f_2.Connection connection, int i, int j, int k) {
        this.a = interceptors;
        this.h = h;
        this.f = request;
        this.b = allocation;
        this.c = codec;
        this.d = connection;
        this.i = i;
        this.j = j;
        this.k = k;
    }

    /** Hands these to interceptor h, which sees them as the chain at h + 1. */
    public final b0_2 b(y_2 request, app.network.f_2 allocation, c_2 codec, app.network.f_2.Connection connection) throws IOException {
        if (h >= a.size()) {
            throw new IllegalStateException("no interceptor answered");
        }
        return a.get(h).a(new f_2(a, h + 1, request, allocation, codec, connection, i, j, k));
    }
}
