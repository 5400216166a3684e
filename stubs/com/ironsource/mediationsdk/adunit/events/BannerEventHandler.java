// Stand-in for an ironSource SDK helper.
package com.ironsource.mediationsdk.adunit.events;

public final class BannerEventHandler {
    public final AdUnitEventReporter reporter;

    public BannerEventHandler(AdUnitEventReporter r) {
        reporter = r;
    }
}
