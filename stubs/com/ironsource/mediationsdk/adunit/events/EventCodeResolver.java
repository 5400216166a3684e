// Stand-in for an ironSource SDK helper.
package com.ironsource.mediationsdk.adunit.events;

public final class EventCodeResolver {
    public final AdUnitEventReporter reporter;

    public EventCodeResolver(AdUnitEventReporter r) {
        reporter = r;
    }
}
