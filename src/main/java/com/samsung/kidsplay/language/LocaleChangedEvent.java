package com.samsung.kidsplay.language;

/**
 * An empty event used to signal a change in the locale to all registered classes through EventBus
 */

public class LocaleChangedEvent {
}
