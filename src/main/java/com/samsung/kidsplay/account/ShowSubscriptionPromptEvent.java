/*
 * Holds no fields or state, so an instance signals only through its class.
 */
package com.samsung.kidsplay.account;

public class ShowSubscriptionPromptEvent {
    public ShowSubscriptionPromptEvent() {}
}
