/*
 * Hosts the search screen: it inflates its layout, opens SearchFragment in the fragment container,
 * titles the toolbar and closes on the back arrow. It also listens on the default EventBus for
 * events raised elsewhere in the app and turns each one into a popup over the search screen: speed
 * bumps, unlock, pause, out-of-time and parent PIN prompts. The bus registration made in onCreate
 * is undone in onDestroy, together with the view bindings, so events stop arriving once the
 * activity is gone.
 */
package com.samsung.kidsplay.search;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.activities.BaseActivity;
import com.samsung.kidsplay.appmanager.ShowOutOfTimeEvent;
import com.samsung.kidsplay.appmanager.ShowSpeedBumpEvent;
import com.samsung.kidsplay.appmanager.ShowUnlockContentEvent;
import com.samsung.kidsplay.appmanager.ShowUnlockFunVideoEvent;
import com.samsung.kidsplay.dialog.PinDialerDialogFragment;
import com.samsung.kidsplay.dialog.UnlockDialog;
import com.samsung.kidsplay.dialog.UnlockFunVideosDialog;
import com.samsung.kidsplay.fragments.SpeedBumpFavoritePopup;
import com.samsung.kidsplay.fragments.SpeedBumpPopup;
import com.samsung.kidsplay.onboarding.FragmentCallback;
import com.samsung.kidsplay.platform.ShowEnterParentPinPopupEvent;
import com.samsung.kidsplay.settings.pauseall.ShowPauseAllEvent;
import com.samsung.kidsplay.utils.FragmentUtils;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.utils.SKConstants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The FragmentCallback methods setActivityResult and setToolbarTitle are left empty, so a hosted
 * fragment that calls them has no effect here; the title is set once in onCreate.
 */
public class SearchActivity extends BaseActivity implements FragmentCallback {

    /**
     * Holds the binding made in onCreate so onDestroy can release the bound views.
     */
    private Unbinder mUnbinder;

    @BindView(R.id.toolbar_title)
    protected TextView mTitle;
    @BindView(R.id.toolbar_back)
    protected ImageView mBack;

    @Override
    public void setActivityResult(int result) {

    }

    @Override
    public void setToolbarTitle(int titleId) {
        
    }

    @Override
    protected int getLayoutId() {
        return R.layout.settings;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ln.d("onCreate");
        // Binding fills mTitle and mBack, so it must run before they are used below; calling it
        // earlier would leave them null.
        mUnbinder = ButterKnife.bind(SearchActivity.this);
        // The loading indicator starts hidden; SearchFragment turns it on through
        // showLoading(true) when a search starts.
        showLoading(false);
        // The three false flags are passed straight to FragmentUtils; the "IfNotExist" call avoids
        // stacking a second SearchFragment in the container.
        FragmentUtils.openFragmentIfNotExist(SearchActivity.this, SearchFragment.getInstance(),
                R.id.frag_container, false, false, false);

        mTitle.setText(R.string.search);
        mBack.setOnClickListener(v -> SearchActivity.this.finish());

        // EventBus throws if the same subscriber registers twice, so registration is guarded by
        // isRegistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * mLoadingView comes from BaseActivity and may be absent, hence the null check; INVISIBLE
     * keeps its layout space so the screen does not shift when it toggles.
     */
    @Override
    public void showLoading(boolean show) {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Ln.d(" onDestroy");
        // Unregistering here stops the @Subscribe handlers below from showing dialogs on a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which the fragment manager needs for
     * show(). Only DOWNLOAD and ADD_TO_FAVORITES are handled; any other type is logged and
     * ignored. Each popup has its own fragment tag so the two can be told apart in the fragment
     * manager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowSpeedBumpEvent(ShowSpeedBumpEvent showSpeedBumpEvent) {
        Ln.d("onShowSpeedBumpEvent " + showSpeedBumpEvent.eventType + " for app " + showSpeedBumpEvent.appId);
        if (showSpeedBumpEvent.eventType == ShowSpeedBumpEvent.Type.DOWNLOAD) {
            SpeedBumpPopup speedBumpPopup = SpeedBumpPopup
                    .newInstance(showSpeedBumpEvent.appId, showSpeedBumpEvent.appType, showSpeedBumpEvent.childId);
            speedBumpPopup.show(getSupportFragmentManager(), "speedbump_popup_download");
        } else if (showSpeedBumpEvent.eventType == ShowSpeedBumpEvent.Type.ADD_TO_FAVORITES) {
            SpeedBumpFavoritePopup speedBumpPopup = SpeedBumpFavoritePopup
                    .newInstance(showSpeedBumpEvent.appId, showSpeedBumpEvent.appType, showSpeedBumpEvent.childId);
            speedBumpPopup.show(getSupportFragmentManager(), "speedbump_popup_add_to_favorites");
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowUnlockContentPopup(ShowUnlockContentEvent showUnlockContentEvent) {
        Ln.d("onShowUnlockContentPopup");
        // Unlock, pause-all and out-of-time events all reuse UnlockDialog and differ only in the
        // popup type passed in.
        UnlockDialog.show(SearchActivity.this, SKConstants.UnlockContentPopupType.CONTENT_EXPIRED);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowUnlockFunVideosPopup(ShowUnlockFunVideoEvent showUnlockFunVideoEvent) {
        Ln.d("showUnlockFunVideosPopup");
        UnlockFunVideosDialog.show(SearchActivity.this, showUnlockFunVideoEvent.contentType,
            showUnlockFunVideoEvent.videoId, showUnlockFunVideoEvent.childId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPauseAllPopup(ShowPauseAllEvent showPauseAllEvent) {
        Ln.d("onShowPauseAllPopup");
        UnlockDialog.show(SearchActivity.this, SKConstants.UnlockContentPopupType.PAUSED);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowOutOfTimePopup(ShowOutOfTimeEvent showOutOfTimeEvent) {
        Ln.d("onShowOutOfTimePopup");
        UnlockDialog.show(SearchActivity.this, SKConstants.UnlockContentPopupType.OUT_OF_TIME);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPromptParentPin(ShowEnterParentPinPopupEvent enterParentPinPopupEvent) {
        Ln.d("onPromptParentPin");
        // Only the SETTINGS and PARENTAL_CONTROL_RESUME purposes open the PIN dialog; any other
        // purpose does nothing here.
        if (enterParentPinPopupEvent.purpose == ShowEnterParentPinPopupEvent.PinPopupPurpose.SETTINGS) {
            showPinDialog(ShowEnterParentPinPopupEvent.PinPopupPurpose.SETTINGS.ordinal());
        } else if (enterParentPinPopupEvent.purpose ==ShowEnterParentPinPopupEvent.PinPopupPurpose.PARENTAL_CONTROL_RESUME) {
            showPinDialog(ShowEnterParentPinPopupEvent.PinPopupPurpose.PARENTAL_CONTROL_RESUME.ordinal());
        }
    }

    /**
     * The purpose travels to the dialog as an enum ordinal under the key "pin_type", so reordering
     * PinPopupPurpose changes the number sent.
     */
    private void showPinDialog(int pinType) {
        PinDialerDialogFragment pinDialerFragment = new PinDialerDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("pin_type", pinType);
        pinDialerFragment.setArguments(arguments);
        pinDialerFragment.show(getSupportFragmentManager(), PinDialerDialogFragment.TAG);
    }
}
