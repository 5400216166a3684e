// Stand-in for an ironSource SDK helper.
package com.ironsource.mediationsdk.adunit.events;

public final class InterstitialEventHandler {
    public final AdUnitEventReporter reporter;

    public InterstitialEventHandler(AdUnitEventReporter r) {
        reporter = r;
    }
}
