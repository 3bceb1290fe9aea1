package com.samsung.kidsplay.onboarding;

import androidx.lifecycle.ViewModel;

/**
 * Held in a ViewModel so positions survive fragment recreation. The value -1 means no position has
 * been recorded yet.
 */
public class LandingPageModel extends ViewModel {
    /**
     * These are the identifiers of what is to be selected on load of tabs & billboard
     */
    int currentTabPosition = -1;
    int currentBillboardPosition = -1;

}
