/*
 * Immutable payload that AppUpdateDialog posts when it closes through update or a forced cancel.
 * It carries the offered version code, whether the update was forced, and whether update was
 * chosen.
 */
package com.samsung.kidsplay.appupdate;

public class OnAppUpdateDlgDismissEvent {
    public final int mGalaxyStoreVersionCode;
    public final boolean mIsForceUpdate;
    public final boolean mIsUpdateBtnClicked;

    public OnAppUpdateDlgDismissEvent(int galaxyStoreVersionCode, boolean isForceUpdate, boolean isUpdateBtnClicked){
        mGalaxyStoreVersionCode = galaxyStoreVersionCode;
        mIsForceUpdate = isForceUpdate;
        mIsUpdateBtnClicked = isUpdateBtnClicked;
    }
}
