/*
 * Draws one catalog app as an icon with a state badge and a clipped download overlay, and keeps
 * them current through an EventBus. bind registers the holder on the bus, loads the icon with
 * Picasso and paints the current AppManager state. The @Subscribe handlers run on the main thread
 * and repaint when an event's package name matches the bound app, or re-read the state on
 * subscription and onboarding events. The adapter must call onRecycled so that a holder it no
 * longer uses stops receiving events. percentToLevel is shared with BBAppViewHolder.
 */
package com.samsung.kidsplay.adapter;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.account.SubscriptionChangedEvent;
import com.samsung.kidsplay.appmanager.AppDownloadProgressEvent;
import com.samsung.kidsplay.appmanager.AppManager;
import com.samsung.kidsplay.appmanager.AppStateChangeEvent;
import com.samsung.kidsplay.catalog.ImageHelper;
import com.samsung.kidsplay.language.LocaleManager;
import com.samsung.kidsplay.onboarding.OnboardingEvent;
import com.samsung.kidsplay.rest.models.CatalogItem;
import com.samsung.kidsplay.utils.DisplayHelper;
import com.samsung.kidsplay.utils.Ln;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Wrapper class for catalog items (CatalogItem).
 *
 * A CatalogItem is mapped to a specific view and and the item in the view is bound to it
 * in onBindViewHolder. The container view is the recycler view item, and reference to the image
 * view is saved at creation.
 */
public class AppViewHolder extends RecyclerView.ViewHolder {
    private static final int MIN_LEVEL = 0;
    /**
     * The full level of a ClipDrawable, at which the whole overlay is drawn.
     */
    private static final int MAX_LEVEL = 10000;
    /**
     * Null until the first bind; every event handler checks it before use.
     */
    protected CatalogItem mApp;
    protected String mAppDescription;
    /**
     * Set by bind; it is still null if the holder is recycled before ever being bound, hence the
     * check in onRecycled.
     */
    protected EventBus mEventBus;

    View mContainer;
    private ImageView mItemImage;
    private ImageView mItemImageOverlay;
    private ImageView mItemStateIcon;

    @Inject
    protected LocaleManager mLocaleManager;

    public AppViewHolder(View itemview) {
        super(itemview);
        // Fills mLocaleManager through the application's component; getLocalizedString needs it.
        SKApplication.getInstance().getAppComponent().inject(this);
        mContainer = itemview;
        mItemImage = (ImageView)mContainer.findViewById(R.id.itemImage);
        mItemImageOverlay = (ImageView)mContainer.findViewById(R.id.item_image_overlay);
        mItemStateIcon = (ImageView)mContainer.findViewById(R.id.state_icon);
    }

    /**
     * Must be invoked by the adapter when viewholder is recycled or unbound (view holder
     * does not knows about the lifecycle of the recycler view.
     */
    void onRecycled() {
        if(mEventBus != null) {
            if(mEventBus.isRegistered(this)) {
                mEventBus.unregister(this);
            }
        }
    }

    public void bind(final CatalogItem item, Picasso picasso, EventBus eventbus, String desc) {
        mEventBus = eventbus;

        // A holder can be rebound without being recycled, and EventBus throws if the same
        // subscriber registers twice.
        if(!mEventBus.isRegistered(this)) {
            Ln.v("bind "+item.getAppId()+" register bus");
            mEventBus.register(this);
        }

        mApp = item;
        mAppDescription = desc;
        String id = mApp.getAppId();
        String appIconPath;

        // The high-quality icon is used only on a tablet that is not a kids tablet.
        if(!AccountMgr.INSTANCE.isKidsTablet() && DisplayHelper.isTablet()) {
            appIconPath = ImageHelper.getAppIconUriHighQ(id);
        } else {
            appIconPath = ImageHelper.getAppIconUri(id);
        }
        Ln.v("bind "+id+" appIconPath "+appIconPath);

        picasso.load(appIconPath).placeholder(R.drawable.games).into(mItemImage);

        AppManager.AppState state =  AppManager.INSTANCE.getAppStateById(id);
        setAppState(state);
        // The listener reads mApp when clicked, so it always acts on the item most recently bound.
        setListeners();
    }

    protected void setListeners() {

        mContainer.setOnClickListener(v -> {
            AppManager.INSTANCE.onAppIconClick(mApp.getAppId(), mAppDescription, false);

        });

    }

    private void setDownloadOverlay(int percent){
        if(mItemImageOverlay == null)
            return;
        // Only a ClipDrawable background can show progress; any other background is left as it is.
        Drawable background = mItemImageOverlay.getBackground();
        if (background instanceof ClipDrawable) {
            background.setLevel(percentToLevel(percent));
        }
    }

    private void setAppState(AppManager.AppState state) {
        if( mItemStateIcon != null) {

            // A locked app shows the lock badge whatever its install state, and its overlay is not
            // touched.
            if(mApp != null && AppManager.INSTANCE.isAppLocked(mApp.getAppId()) ) {
                mItemStateIcon.setImageResource(R.drawable.locked_blue);
            } else {
                // Installed or moved apps get the check badge and level 0 from
                // percentToLevel(100), which hides the overlay. Not-installed apps also hide it
                // but show no badge. Waiting or downloading apps get the full overlay (level
                // 10000), which progress events then shrink. Any other state only clears the
                // badge.
                if( state == AppManager.AppState.INSTALLED || state == AppManager.AppState.MOVED) {
                    mItemStateIcon.setImageResource(R.drawable.check_with_outline);
                    setDownloadOverlay(100);
                } else {
                    if(state == AppManager.AppState.NOT_INSTALLED ) {
                        setDownloadOverlay(100);
                        mItemStateIcon.setImageResource(0);
                    }
                    else if( state == AppManager.AppState.WAITING || state == AppManager.AppState.DOWNLOADING) {
                        mItemStateIcon.setImageResource(0);
                        setDownloadOverlay(0);
                    }
                    else {
                        mItemStateIcon.setImageResource(0);
                    }
                }
            }
        }
    }

    /**
     * {@link AppStateChangeEvent} listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppStateEvent(AppStateChangeEvent event) {

        // Events identify apps by package name, not by app id, so the bound item's package is
        // compared.
        if( mApp != null && mApp.getAndroidPackage().equals(event.packageName)) {
            Ln.v("onAppStateEvent "+event.toString());
            if(event.newState == AppManager.AppState.FAILED) {
                // A failure shows its reason, resolved through the locale manager, and the new
                // state is still painted below.
                Toast.makeText(SKApplication.getInstance().getApplicationContext(), getLocalizedString(event.failedReason.msgRes), Toast.LENGTH_SHORT).show();

            }
            setAppState(event.newState);
        }
    }

    /**
     * {@link com.samsung.kidsplay.appmanager.AppDownloadProgressEvent} listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppDowloadProgressEvent(AppDownloadProgressEvent event) {
        if( mApp != null && mApp.getAndroidPackage().equals(event.packageName)) {
            Ln.v("onAppDownloadProgressEvent "+event.toString());
            // Progress percent drives the overlay; for example 40 gives level 6000.
            setDownloadOverlay(event.percent);
        }
    }

    /**
     * {@link SubscriptionChangedEvent} listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscriptionChangeEvent(SubscriptionChangedEvent event) {
        Ln.v("onSubscriptionChangeEvent ");
        if( mApp != null) {
            // The state and lock status are read again from AppManager rather than taken from the
            // event.
            AppManager.AppState state =  AppManager.INSTANCE.getAppStateById(mApp.getAppId());
            setAppState(state);
        }
    }

    /**
     * {@link OnboardingEvent} listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOnboardingEvent(OnboardingEvent event) {
        Ln.i("onOnboardingEvent "+event.state);
        if(mApp != null) {
            AppManager.AppState state =  AppManager.INSTANCE.getAppStateById(mApp.getAppId());
            setAppState(state);
        }
    }

    /**
     * Convert a percentage (clamped to 0..100) into an inverted drawable level,
     * from MAX_LEVEL at 0% down to 0 at 100%.
     */
    static int percentToLevel(int percent){
        if (percent < 0) {
            percent = 0;
        } else if (percent > 100) {
            percent = 100;
        }

        // Out-of-range input is clamped first, so -5 gives 10000 and 150 gives 0; 40 gives 10000 -
        // 4000 = 6000.
        return MAX_LEVEL - (percent * 100);
    }

    protected String getLocalizedString(int stringId) {
        // Resolved through the locale manager's context, so the text follows that context's
        // locale.
        return mLocaleManager.getContext().getString(stringId);
    }

}
