/*
 * Shows an app on a billboard tile. bind looks the app up by id in CatalogMgr, registers on the
 * default EventBus only when the app is found, and paints its state; base setup then loads the
 * image and click handling. Event handlers work like those of AppViewHolder and repaint the badge
 * and overlay for the matching package. A click posts BillboardStateEvent(false) before starting
 * the app action, and an INSTALLED state change posts BillboardStateEvent(true). Unregistering is
 * done by the base onDestroy.
 */
package com.samsung.kidsplay.adapter;

import android.graphics.Point;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.account.SubscriptionChangedEvent;
import com.samsung.kidsplay.appmanager.AppDownloadProgressEvent;
import com.samsung.kidsplay.appmanager.AppManager;
import com.samsung.kidsplay.appmanager.AppStateChangeEvent;
import com.samsung.kidsplay.catalog.CatalogMgr;
import com.samsung.kidsplay.onboarding.OnboardingEvent;
import com.samsung.kidsplay.rest.models.CatalogItem;
import com.samsung.kidsplay.rest.response.BBItem;
import com.samsung.kidsplay.utils.Ln;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Wrapper class for Billboard CatalogItem.
 */
public class BBAppViewHolder extends BBBaseViewHolder {

    /**
     * Null when the billboard id is not in the catalog; the holder is then not registered, and its
     * handlers do nothing if called.
     */
    CatalogItem mApp;

    public BBAppViewHolder(View itemview, Point imageSize) {
        super(itemview, imageSize);
    }

    public void bind(BBItem item) {
        mItem = item;
        Ln.i("bind item " + mItem.getId() + " " + mItem.getType());
        mApp = CatalogMgr.INSTANCE.getAppById(mItem.getId());

        if (mApp != null) {
            if (!EventBus.getDefault().isRegistered(this)) {
                Ln.v("bind " + item.getId() + " register with bus");
                EventBus.getDefault().register(this);
            }
            AppManager.AppState state = AppManager.INSTANCE.getAppStateById(mApp.getAppId());
            setAppState(state);
        } else {
            Ln.e("bind cannot find app " + mItem.getId());
        }

        // Runs even when the app is missing, so the image and click handler are still set up.
        super.setup(mItem);
    }

    public void onItemClick() {
        // getType must not be null here; items of type "special" ignore clicks.
        if (mItem.getType().equals("special")) {
            /* Special items do not trigger an action on click. */
            return;
        }
        // Posted before the app action starts, with an empty description passed on the next line.
        EventBus.getDefault().post(new BillboardStateEvent(false));
        AppManager.INSTANCE.onAppIconClick(mItem.getId(), "", false);
    }

    /**
     * {@link AppStateChangeEvent} listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppStateEvent(AppStateChangeEvent event) {
        if (mApp != null && mApp.getAndroidPackage().equals(event.packageName)) {
            Ln.v("onAppStateEvent " + event.toString());
            if (event.newState == AppManager.AppState.FAILED) {
                // Passes the resource id straight to Toast, so it is resolved with the application
                // context, not through a locale manager.
                Toast.makeText(SKApplication.getInstance().getApplicationContext(), event.failedReason.msgRes, Toast.LENGTH_SHORT).show();
            }
            setAppState(event.newState);

            // Only INSTALLED posts the billboard event; MOVED repaints the badge but posts
            // nothing.
            if (event.newState == AppManager.AppState.INSTALLED) {
                EventBus.getDefault().post(new BillboardStateEvent(true));
            }
        }

    }

    /**
     * {@link com.samsung.kidsplay.appmanager.AppDownloadProgressEvent} listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppDowloadProgressEvent(AppDownloadProgressEvent event) {
        if (mApp != null && mApp.getAndroidPackage().equals(event.packageName)) {
            Ln.v("onAppDownloadProgressEvent " + event.toString());
            setDownloadOverlay(event.percent);
        }
    }

    private void setDownloadOverlay(int percent) {
        if (mItemImageOverlay == null)
            return;
        Drawable background = mItemImageOverlay.getBackground();
        if (background instanceof ClipDrawable) {
            // Shares AppViewHolder's mapping, so 100% hides the overlay and 0% shows it in full.
            background.setLevel(AppViewHolder.percentToLevel(percent));
        }
    }

    /**
     * Same rules as AppViewHolder: a lock overrides the state, installed or moved shows the check,
     * waiting or downloading shows the full overlay.
     */
    private void setAppState(AppManager.AppState state) {

        if (mItemStateIcon != null) {
            if (mApp != null && AppManager.INSTANCE.isAppLocked(mApp.getAppId())) {
                mItemStateIcon.setImageResource(R.drawable.locked_blue);
            } else {
                if (state == AppManager.AppState.INSTALLED || state == AppManager.AppState.MOVED) {
                    mItemStateIcon.setImageResource(R.drawable.check_with_outline);
                    setDownloadOverlay(100);
                } else {
                    if (state == AppManager.AppState.NOT_INSTALLED) {
                        setDownloadOverlay(100);
                        mItemStateIcon.setImageResource(0);
                    } else if (state == AppManager.AppState.WAITING || state == AppManager.AppState.DOWNLOADING) {
                        mItemStateIcon.setImageResource(0);
                        setDownloadOverlay(0);
                    } else {
                        mItemStateIcon.setImageResource(0);
                    }
                }
            }
        }
    }

    /**
     * {@link SubscriptionChangedEvent} listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscriptionChangeEvent(SubscriptionChangedEvent event) {
        Ln.v("onSubscriptionChangeEvent ");
        if (mApp != null) {
            // The state and lock are read again from AppManager, since the event carries no app.
            AppManager.AppState state = AppManager.INSTANCE.getAppStateById(mApp.getAppId());
            setAppState(state);
        }
    }

    /**
     * {@link OnboardingEvent} listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOnboardingEvent(OnboardingEvent event) {
        Ln.v("onOnboardingEvent " + event.state);
        if (mApp != null) {
            AppManager.AppState state = AppManager.INSTANCE.getAppStateById(mApp.getAppId());
            setAppState(state);
        }
    }
}
