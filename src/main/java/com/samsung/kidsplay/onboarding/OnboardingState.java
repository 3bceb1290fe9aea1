/*
 * The four onboarding states carried by OnboardingEvent, in declared order createchild, createpin,
 * billing, complete.
 */
package com.samsung.kidsplay.onboarding;

public enum OnboardingState {
    createchild, createpin, billing, complete
}
