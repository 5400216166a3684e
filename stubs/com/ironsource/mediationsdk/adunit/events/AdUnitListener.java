// Stand-in for the ironSource SDK's event parameter source.
package com.ironsource.mediationsdk.adunit.events;

import java.util.Map;

public interface AdUnitListener {
    Map<String, Object> getEventParams(AdUnitEvent event);
}
