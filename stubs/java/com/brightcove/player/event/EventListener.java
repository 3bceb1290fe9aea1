/*
 * Stand-in for the Brightcove player SDK, which no registry here serves: a listener for the
 * events of a player emitter.
 */
package com.brightcove.player.event;

/**
 * Called with each event of the types it was registered for.
 */
public interface EventListener {
    void processEvent(Event event);
}
