/*
 * Immutable message that carries a single OnboardingState, fixed when it is constructed.
 */
package com.samsung.kidsplay.onboarding;

public class OnboardingEvent {
    public final OnboardingState state;

    public OnboardingEvent(OnboardingState state) {
        this.state = state;
    }
}
