/*
 * Stand-in for the Brightcove player SDK, which no registry here serves: the emitter the player
 * view and the activity share.
 */
package com.brightcove.player.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps listeners per event type in registration order and calls them on the emitting thread.
 */
public class EventEmitterImpl implements EventEmitter {
    private final Map<String, Map<Integer, EventListener>> mListeners = new HashMap<>();
    private int mNextToken = 1;

    @Override
    public synchronized int on(String type, EventListener listener) {
        Map<Integer, EventListener> listeners = mListeners.get(type);
        if (listeners == null) {
            listeners = new LinkedHashMap<>();
            mListeners.put(type, listeners);
        }
        int token = mNextToken++;
        listeners.put(token, listener);
        return token;
    }

    @Override
    public synchronized void off(String type, int token) {
        Map<Integer, EventListener> listeners = mListeners.get(type);
        if (listeners != null) {
            listeners.remove(token);
        }
    }

    @Override
    public synchronized void off() {
        mListeners.clear();
    }

    @Override
    public void emit(String type) {
        emit(type, new HashMap<String, Object>());
    }

    /**
     * The listeners are copied first, so a listener may register or remove listeners while the
     * event is handed out.
     */
    @Override
    public void emit(String type, Map<String, Object> properties) {
        List<EventListener> listeners;
        synchronized (this) {
            Map<Integer, EventListener> registered = mListeners.get(type);
            if (registered == null) {
                return;
            }
            listeners = new ArrayList<>(registered.values());
        }
        Event event = new Event(type, properties);
        for (EventListener listener : listeners) {
            listener.processEvent(event);
        }
    }
}
