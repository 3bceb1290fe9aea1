/*
 * A marker event with no data, where the event type itself is the whole message.
 */
package com.samsung.kidsplay.appmanager;

public class FiveMinLeftEvent {
    public FiveMinLeftEvent() {
        // Empty
    }
}
