// Stand-in for an ironSource SDK bidder: name a, index b.
package com.ironsource.mediationsdk.bidding;

public final class a_2 {
    public final String a;
    public final int b;

    public a_2(String a, int b) {
        this.a = a;
        this.b = b;
    }
}
