/*
 * Hosts the parent-controls screen. On creation it binds the toolbar views, registers with the
 * default EventBus and hides the loading overlay. It then opens a ParentControlFragment for the
 * tab given in the intent extra. The fragment in the container gets the first chance at each back
 * press, and after a default back the toolbar title is refreshed from whichever fragment is then
 * on top. Fragments reach back through FragmentCallback to set the title or toggle loading. The
 * EventBus registration, lock screen receiver and view bindings set up in onCreate are released in
 * onDestroy.
 */
package com.samsung.kidsplay.parentcontrol;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.activities.BaseActivity;
import com.samsung.kidsplay.basefragments.BaseFragment;
import com.samsung.kidsplay.kidshome.KHAppResumedEvent;
import com.samsung.kidsplay.kidshome.KHManager;
import com.samsung.kidsplay.onboarding.FragmentCallback;
import com.samsung.kidsplay.utils.DisplayHelper;
import com.samsung.kidsplay.utils.FragmentUtils;
import com.samsung.kidsplay.utils.Ln;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ParentControlActivity extends BaseActivity implements FragmentCallback {

    @BindView(R.id.toolbar_title)
    protected TextView mTitle;
    @BindView(R.id.toolbar_back)
    protected ImageView mBack;

    @BindView(R.id.loadingParent)
    RelativeLayout mLoadingParent;

    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ln.i("onCreate");

        // Binding has to come before mBack gets its listener below and before setToolbarTitle can
        // write to mTitle; until then both fields are null.
        mUnbinder = ButterKnife.bind(this);

        // EventBus throws if the same subscriber registers twice, so registration only happens
        // when it is not already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        showLoading(false);

        // The extra key is the fragment's TAB_TYPE. A missing extra gives 0, which is
        // TAB_POS_USAGE.
        int selectedTab = getIntent().getIntExtra(ParentControlFragment.TAB_TYPE, 0);

        ParentControlFragment
                fragment = ParentControlFragment.createInstance(selectedTab);

        FragmentUtils.openFragmentIfNotExist(this, fragment, false, false, false);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        registerLockScreenReceiver();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.settings;
    }

    @Override
    public void setActivityResult(int result) {
        // ignore
    }

    @Override
    public void setToolbarTitle(int resId) {
        // A resId of 0 is never a valid resource, so it is rejected along with a null title view.
        // Either way the title is left as it was and the problem is only logged.
        if ((resId != 0) && (mTitle != null)) {
            mTitle.setText(resId);
        } else {
            Ln.e("setToolbarTitle invalid resId " + resId + " or title textview " + mTitle);
        }
    }

    @Override
    public void showLoading(boolean shouldShow) {
        if (mLoadingView != null) {
            mLoadingParent.setClickable(shouldShow);
            mLoadingView.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Ln.i("onDestroy");
        EventBus.getDefault().unregister(this);
        unregisterLockScreenReceiver();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    /**
     * Override onBackPress from Android OS Note: check whether fragment in container can handle it
     */
    @Override
    public void onBackPressed() {

        // The current fragment may consume the press, for example by closing the recommend drawer,
        // in which case the default back never runs.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frag_container);
        if (fragment instanceof BaseFragment) {
            if (((BaseFragment) fragment).canHandleOnBackPress()) {
                return;
            }
        }
        super.onBackPressed();
        // The fragment is looked up again because the default back may have popped the stack,
        // leaving a different fragment whose title belongs in the toolbar. A title id of 0 leaves
        // the toolbar unchanged.
        fragment = getSupportFragmentManager().findFragmentById(R.id.frag_container);
        if (fragment instanceof BaseFragment) {
            int resId = ((BaseFragment) fragment).getTitleId();
            if (resId != 0) {
                mTitle.setText(resId);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKHHomeBtnPressed(KHAppResumedEvent event) {
        // The resume event closes this screen only in KH mode; otherwise it is ignored.
        if (KHManager.INSTANCE.isKHMode()) {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration config) {
        super.onConfigurationChanged(config);
        Ln.i("onConfigurationChanged " + config.toString());

        Resources resources = getResources();
        // This only logs which fold display is active. Layout changes are left to the fragment.
        if (DisplayHelper.isGalaxyFoldMainDisplay(resources)) {
            Ln.i("onConfigurationChanged -> gFold Main display");
        } else if (DisplayHelper.isGalaxyFoldCoverDisplay(resources)) {
            Ln.i("onConfigurationChanged -> gFold Cover display");
        }
    }
}
