/*
 * Stand-in for the Brightcove player SDK, which no registry here serves: the event a player
 * emitter hands its listeners, a type name and a map of properties.
 */
package com.brightcove.player.event;

import java.util.Map;

/**
 * One event: its type (e.g. "didPlay", "completed") and the properties that go with it.
 */
public class Event {
    private final String mType;
    public final Map<String, Object> properties;

    public Event(String type, Map<String, Object> properties) {
        mType = type;
        this.properties = properties;
    }

    public String getType() {
        return mType;
    }
}
