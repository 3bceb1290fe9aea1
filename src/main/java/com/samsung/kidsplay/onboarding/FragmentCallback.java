/*
 * Lets a fragment set the toolbar title, report a result code and show or hide loading.
 */
package com.samsung.kidsplay.onboarding;

public interface FragmentCallback {
    void setToolbarTitle(int id);

    void setActivityResult(int resultCode);

    void showLoading(boolean show);
}
