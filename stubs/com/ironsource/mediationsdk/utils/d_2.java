// Stand-in for an ironSource SDK timer: holds a duration.
package com.ironsource.mediationsdk.utils;

public final class d_2 {
    private final long millis;

    public d_2(long millis) {
        this.millis = millis;
    }

    public static long a(d_2 helper) {
        return helper.millis;
    }
}
