// Stand-in for the ironSource SDK's event sink: keeps what it is sent.
package com.ironsource.mediationsdk.events;

import com.ironsource.environment.events.EventData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class EventSink {
    public final List<EventData> sent = new CopyOnWriteArrayList<>();

    public void send(EventData eventData) {
        sent.add(eventData);
    }
}
