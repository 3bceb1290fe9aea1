/*
 * Holds one video tile. bind loads the thumbnail with Picasso, shows a marker for playlists, wires
 * a click that hands the video, the current active child and the sub-category to AppManager, and
 * sets the lock icon. The holder registers itself on the EventBus passed to bind. Subscription,
 * onboarding, active-kid and fun-video events then recompute the lock icon on the main thread.
 * onRecycled unregisters it; without that call, the bus keeps a reference to the holder and keeps
 * updating it.
 */
package com.samsung.kidsplay.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.account.SubscriptionChangedEvent;
import com.samsung.kidsplay.appmanager.AppManager;
import com.samsung.kidsplay.busevents.EventOnActiveKidChange;
import com.samsung.kidsplay.busevents.FunVideoStateChangeEvent;
import com.samsung.kidsplay.onboarding.OnboardingEvent;
import com.samsung.kidsplay.rest.models.Video;
import com.samsung.kidsplay.utils.Ln;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoViewHolder extends RecyclerView.ViewHolder{

    /**
     * Protected so subclasses that override setListeners can use the bound video and sub-category.
     */
    protected Video mVideo;
    private ImageView mItemImage;
    private ImageView mItemImageEpisodeIndicator;
    private ImageView mItemStateIcon;

    protected View mContainer;
    /**
     * Kept from bind so that onRecycled unregisters from the same bus.
     */
    private EventBus mEventBus;
    protected String mSubCategory;


    public VideoViewHolder(View itemView) {
        super(itemView);
        mContainer = itemView;
        mItemImage = mContainer.findViewById(R.id.itemImage);
        mItemImageEpisodeIndicator = mContainer.findViewById(R.id.playlist_indicator);
        mItemStateIcon = mContainer.findViewById(R.id.state_icon);
    }

    void onRecycled() {
        // The null check covers a holder recycled before it was ever bound.
        if ( (null != mEventBus) && (mEventBus.isRegistered(this)) ) {
            mEventBus.unregister(this);
        }
    }

    public void bind(Video video, EventBus eventBus, String subCategory) {
        mEventBus = eventBus;
        // A rebound holder is still registered, and registering twice makes EventBus throw, so the
        // holder registers only once.
        if (!mEventBus.isRegistered(this)) {
            Ln.v( "bind "+video.getId()+" register bus");
            mEventBus.register(this);
        }
        mVideo = video;
        mSubCategory = subCategory;
        Ln.v("bind "+mVideo.getId() + " videoThumbnail " + mVideo.getThumbnail());
        // Loading into the same ImageView replaces Picasso's earlier request for it, so a recycled
        // tile does not end up showing the previous video's thumbnail.
        Picasso.get().load(mVideo.getThumbnail()).placeholder(R.drawable.round_blue_games).into(mItemImage);

        if (mVideo.isPlaylist()) {
            mItemImageEpisodeIndicator.setVisibility(View.VISIBLE);
        }
        else {
            mItemImageEpisodeIndicator.setVisibility(View.GONE);
        }

        setItemStateIcon();
        setListeners();

    }

    protected void setListeners() {
        // The active child is read at click time, not at bind time.
        mContainer.setOnClickListener(view -> { AppManager.INSTANCE.onVideoIconClick(mVideo,AccountMgr.INSTANCE.getActiveChild(), mSubCategory); });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscriptionChangeEvent(SubscriptionChangedEvent event) {
        Ln.v( "onSubscriptionChangeEvent");
        setItemStateIcon();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOnBoardingEvent(OnboardingEvent event) {
        Ln.v("onOnBoardingEvent");
        setItemStateIcon();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActiveKidChange(EventOnActiveKidChange event) {
        Ln.v( "onActiveKidChange");
        setItemStateIcon();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFunVideosUnlocked(FunVideoStateChangeEvent unlockEvent) {
        Ln.v( "onFunVideosUnlocked");
        setItemStateIcon();
    }

    /**
     * The lock state is asked from AppManager on each call, and resource 0 clears the icon. The
     * checks skip a holder not yet bound and layouts without state_icon.
     */
    private void setItemStateIcon() {
        if (null != mVideo) {
            boolean videoLocked = AppManager.INSTANCE.isVideoLockedForActiveChild(mVideo);
            if (null != mItemStateIcon) {
                mItemStateIcon.setImageResource((videoLocked)?R.drawable.locked_blue:0);
            }
        }

    }

}
