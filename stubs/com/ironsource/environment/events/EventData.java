// Stand-in for the ironSource SDK's event record.
package com.ironsource.environment.events;

import org.json.JSONObject;

public final class EventData {
    private final int eventId;
    private final long timestamp;
    private final JSONObject data;

    public EventData(int eventId, long timestamp, JSONObject data) {
        this.eventId = eventId;
        this.timestamp = timestamp;
        this.data = data;
    }

    public int getEventId() {
        return eventId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public JSONObject getData() {
        return data;
    }
}
