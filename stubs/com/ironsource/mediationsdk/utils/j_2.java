// Stand-in for an ironSource SDK bidding result.
package com.ironsource.mediationsdk.utils;

import java.util.Map;

public final class j_2 {
    public final String a;
    public final int b;
    public final Map<String, Object> c;
    public final long d;
    public final String e;

    public j_2(String a, int b, Map<String, Object> c, long d, String e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
