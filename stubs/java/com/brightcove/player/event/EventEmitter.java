/*
 * Stand-in for the Brightcove player SDK, which no registry here serves: the event channel
 * between the player view, its components and the activity.
 */
package com.brightcove.player.event;

import java.util.Map;

/**
 * Registers listeners by event type and hands emitted events to them.
 */
public interface EventEmitter {
    /**
     * Returns a token that {@link #off(String, int)} takes to remove this registration.
     */
    int on(String type, EventListener listener);

    void off(String type, int token);

    /**
     * Removes every listener of every type.
     */
    void off();

    void emit(String type);

    void emit(String type, Map<String, Object> properties);
}
