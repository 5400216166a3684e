// Stand-in for an ironSource SDK helper.
package com.ironsource.mediationsdk.adunit.events;

public final class RewardedEventHandler {
    public final AdUnitEventReporter reporter;

    public RewardedEventHandler(AdUnitEventReporter r) {
        reporter = r;
    }
}
