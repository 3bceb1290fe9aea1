/*
 * Has no fields; subscribers can react only to the event's type.
 */
package com.samsung.kidsplay.account;

public class SubscriptionChangedEvent {
    public SubscriptionChangedEvent() {}
}
