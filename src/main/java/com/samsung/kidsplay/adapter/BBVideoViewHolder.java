/*
 * Shows a video on a billboard tile with a lock badge. bind looks up the Video in VideoCatalog,
 * which can be null until the catalog arrives, always registers on the default EventBus, runs the
 * base setup and sets the badge. isLocked decides both the badge and what a click does. The
 * catalog, subscription, onboarding and active-kid handlers each recompute the badge. A click
 * either posts ShowUnlockContentEvent or resets the session's pause and seek state and plays the
 * video.
 */
package com.samsung.kidsplay.adapter;

import android.graphics.Point;
import android.view.View;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.account.SubscriptionChangedEvent;
import com.samsung.kidsplay.appmanager.AppManager;
import com.samsung.kidsplay.appmanager.ShowUnlockContentEvent;
import com.samsung.kidsplay.busevents.EventOnActiveKidChange;
import com.samsung.kidsplay.busevents.VideoCatalogAvailable;
import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.onboarding.OnboardingEvent;
import com.samsung.kidsplay.pojo.VideoCatalog;
import com.samsung.kidsplay.rest.models.Video;
import com.samsung.kidsplay.rest.response.BBItem;
import com.samsung.kidsplay.utils.IntentUtils;
import com.samsung.kidsplay.utils.Ln;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Wrapper class for Billboard Video.
 */

public class BBVideoViewHolder extends BBBaseViewHolder {

    Video mVideo;
    private SKSessionManager mSessionManager;

    public BBVideoViewHolder(View itemview, Point imageSize, SKSessionManager sessionManager) {
        super(itemview, imageSize);
        mSessionManager = sessionManager;

        // The layout must provide item_image_overlay; video tiles hide it because they show no
        // download overlay.
        mItemImageOverlay.setVisibility(View.GONE);
    }

    public void bind(BBItem item) {
        mItem = item;
        Ln.i("bind item " + item.getId() + " " + item.getType());
        mVideo = VideoCatalog.INSTANCE.getVideo(item.getId());

        // Registers even when the video is missing, so VideoCatalogAvailable can fill in mVideo
        // later.
        if (!EventBus.getDefault().isRegistered(this)) {
            Ln.v("bind " + item.getId() + " register with bus");
            EventBus.getDefault().register(this);
        }

        setup(mItem);
        setItemStateIcon();
    }

    private boolean isLocked() {
        boolean isLocked = false;

        // Without a catalog entry, the lock falls back to the account: locked exactly when the
        // subscription is not valid.
        if (mVideo == null) {
            Ln.w("video " + mItem.getId() + " cannot be found in videocatalog");
            isLocked = !AccountMgr.INSTANCE.isSubscriptionValid();

        } else {
            isLocked = AppManager.INSTANCE.isVideoLockedForActiveChild(mVideo);
        }

        if (isLocked) {
            Ln.v("  video "+ (mVideo != null ? (mVideo.getName() + " " + mVideo.getId()) : mItem.getId()) +" locked");
        }
        return isLocked;
    }

    protected void onItemClick() {
        // A locked video asks for unlocking for the active child; an unlocked one does nothing
        // when there is no session manager.
        if (isLocked() ) {
            EventBus.getDefault().post(new ShowUnlockContentEvent(AccountMgr.INSTANCE.getActiveChildId()));
        } else if (mSessionManager != null) {
            mSessionManager.setVideoPauseState(false);
            // Clearing the pause flag and seek value makes playback start from the beginning.
            mSessionManager.setSeekValue(0);

            IntentUtils.playBillboardVideo(mItem.getId());
        }
    }

    /**
     * {@link VideoCatalogAvailable} listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoCatalogAvailable(VideoCatalogAvailable event) {
        Ln.v("onVideoCatalogAvailable ");
        // Looks the video up only when it is still missing, then refreshes the badge in either
        // case.
        if (mVideo == null && mItem != null) {
            mVideo = VideoCatalog.INSTANCE.getVideo(mItem.getId());
        }
        setItemStateIcon();
    }

    /**
     * {@link SubscriptionChangedEvent} listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscriptionChangeEvent(SubscriptionChangedEvent event) {
        Ln.v("onSubscriptionChangeEvent");
        setItemStateIcon();
    }

    /**
     * {@link OnboardingEvent} listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOnBoardingEvent(OnboardingEvent event) {
        Ln.v("onOnBoardingEvent");
        setItemStateIcon();
    }

    /**
     * {@link EventOnActiveKidChange} listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActiveKidChange(EventOnActiveKidChange change) {
        Ln.v("onActiveKidChange");
        setItemStateIcon();
    }

    private void setItemStateIcon() {
        if (mItemStateIcon != null) {
            // Resource 0 clears the badge when the video is not locked.
            mItemStateIcon.setImageResource(isLocked()? R.drawable.locked_blue:0);
        }
    }

}
