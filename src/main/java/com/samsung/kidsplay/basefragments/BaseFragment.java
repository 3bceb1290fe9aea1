/*
 * Shared base for screen fragments hosted by an activity that implements FragmentCallback. The
 * host is cast and stored on attach, used to set the toolbar title and to hide loading when the
 * view is destroyed, and cleared on detach. onCreate injects the session and locale managers, and
 * onCreateView inflates and binds the subclass layout. On view creation the fragment may register
 * with the default EventBus, so that SyncResponse events reach onSyncResponse on the main thread.
 * Sync requests go through a SyncHelper owned by each fragment.
 */
package com.samsung.kidsplay.basefragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.language.LocaleManager;
import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.onboarding.FragmentCallback;
import com.samsung.kidsplay.onboarding.SyncHelper;
import com.samsung.kidsplay.rest.response.sync.SyncResponse;
import com.samsung.kidsplay.utils.Ln;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This is the base fragment on top of androidx.fragment.app.Fragment.
 * Common functionality between all the fragments is implemented here.
 */
public abstract class BaseFragment extends Fragment {

    @Inject
    protected SKSessionManager mSessionManager;

    @Inject
    protected LocaleManager mLocaleManager;

    /**
     * Host activity; it is non-null only between onAttach and onDetach.
     */
    protected FragmentCallback mActivityCallbackListener;

    private Unbinder mUnbinder;

    /**
     * Created with the fragment, so each fragment instance has its own helper.
     */
    protected SyncHelper mSyncHelper = new SyncHelper();

    /**
     * Passes false for both sync flags. The overload below passes the caller's forced-sync flag
     * and still passes false for the other one.
     */
    protected void postSyncRequest(String message) {
        mSyncHelper.sync(message, false, false);
    }

    protected void postSyncRequest(String message, boolean isForcedSyncRequired) {
        mSyncHelper.sync(message, false, isForcedSyncRequired);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        Ln.i("onAttach");
        // Throws ClassCastException if the host activity does not implement FragmentCallback.
        mActivityCallbackListener = (FragmentCallback) context;
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        Ln.i("onCreate");
        dependencyInject();
    }

    @Override
    public void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        // Runs after onAttach, so the host is set; getTitleId must return a valid string resource.
        mActivityCallbackListener.setToolbarTitle(getTitleId());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle bundle) {
        Ln.i("onCreateView");
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        Ln.i("onViewCreated");

        // The isRegistered check prevents a second registration if the view is created again while
        // the fragment is still registered. EventBus rejects a duplicate register with an
        // exception.
        if (isEventBusRegistrationRequired() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setTextViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Ln.i("onDestroyView");
        // Called whether or not onViewCreated registered the fragment, so the subscription never
        // outlives the view.
        EventBus.getDefault().unregister(this);
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        // Hides the host's loading indicator whenever this fragment's view is destroyed; this
        // relies on the fragment still being attached.
        mActivityCallbackListener.showLoading(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Ln.i("onDetach");
        mActivityCallbackListener = null;
    }

    protected abstract boolean isEventBusRegistrationRequired();

    /**
     * Delivered only while the fragment is registered, that is between onViewCreated and
     * onDestroyView, and only for subclasses that opt in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SyncResponse syncResponse) {
        onSyncResponse(syncResponse);
    }

    protected abstract void onSyncResponse(SyncResponse syncResponse);

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void setTextViews();

    @StringRes
    public abstract int getTitleId();

    public abstract boolean canHandleOnBackPress();

    private void dependencyInject() {
        SKApplication.getInstance().getAppComponent().inject(this);
    }

    /**
     * Uses the application context, so the toast does not depend on the fragment's host.
     */
    protected void displayMessage(final String message) {
        Toast.makeText(SKApplication.getInstance().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Resolves the text through the locale manager rather than the fragment's own resources.
     */
    protected void displayMessage(@StringRes final int resId) {
        Toast.makeText(SKApplication.getInstance().getApplicationContext(), getLocalizedString(resId), Toast.LENGTH_SHORT).show();
    }

    /**
     * Requires the injection in onCreate; before that, mLocaleManager is null.
     */
    protected String getLocalizedString(final int resId) {
        return mLocaleManager.getContext().getString(resId);
    }
}
