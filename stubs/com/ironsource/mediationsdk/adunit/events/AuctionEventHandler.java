// Stand-in for an ironSource SDK helper.
package com.ironsource.mediationsdk.adunit.events;

public final class AuctionEventHandler {
    public final AdUnitEventReporter reporter;

    public AuctionEventHandler(AdUnitEventReporter r) {
        reporter = r;
    }
}
