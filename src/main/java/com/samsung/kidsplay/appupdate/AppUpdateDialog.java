/*
 * Shows an update prompt, in a forced or an optional form, built from the arguments set in
 * getInstance, and reports the user's choice over the default EventBus. When the user is signed in
 * and onboarding is complete, both the update and the close buttons first ask for the parent PIN
 * and remember which button was pressed. A matching successful PIN result then runs the same
 * onUpdate or onCancel path that the direct case runs. The dialog is subscribed only from
 * onCreateView to onDestroyView, so it misses any PIN result posted while it has no view.
 */
package com.samsung.kidsplay.appupdate;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.basefragments.BaseDialogFragment;
import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.platform.KidsModeChecker;
import com.samsung.kidsplay.platform.ParentPinEntryResultEvent;
import com.samsung.kidsplay.platform.ShowEnterParentPinPopupEvent;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppUpdateDialog extends BaseDialogFragment {

    public static final String TAG = AppUpdateDialog.class.getSimpleName();
    public static final String KEY_GALAXY_STORE_VERSION_CODE = "versionCode";
    public static final String KEY_GALAXY_STORE_VERSION_NAME = "versionName";
    public static final String KEY_DESC = "description";
    public static final String KEY_IS_FORCE_UPDATE = "forceUpdate";

    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.icon) ImageView mImage;
    @BindView(R.id.description) TextView mDescription;
    @BindView(R.id.may_be_later) TextView mMayBeLaterOrExitButton;
    @BindView(R.id.app_version) TextView mAppVersion;
    @Inject SKSessionManager mSessionManager;

    private int mGalaxyStoreVersionCode;
    private boolean mIsForceUpdate;
    private boolean mOnUpdateClicked;

    /**
     * Values travel in the arguments Bundle so they survive fragment recreation; onViewCreated
     * reads them back under the same keys.
     */
    public static Fragment getInstance(int version_code, String version_name, String description, boolean force_update) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_GALAXY_STORE_VERSION_CODE, version_code);
        bundle.putString(KEY_GALAXY_STORE_VERSION_NAME, version_name);
        bundle.putString(KEY_DESC, description);
        bundle.putBoolean(KEY_IS_FORCE_UPDATE, force_update);

        Fragment fragment = new AppUpdateDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater,container,savedInstanceState);

        // Injection happens before registration, so mSessionManager is set before any click or bus
        // event can use it.
        SKApplication.getInstance().getAppComponent().inject(this);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        // With no arguments the views keep their layout defaults and the version code stays 0.
        if (bundle == null)
            return;

        mGalaxyStoreVersionCode = bundle.getInt(KEY_GALAXY_STORE_VERSION_CODE);
        String version = bundle.getString(KEY_GALAXY_STORE_VERSION_NAME);
        String description = bundle.getString(KEY_DESC);
        mIsForceUpdate = bundle.getBoolean(KEY_IS_FORCE_UPDATE);

        // A forced update enters kids mode while it is shown; AppUpdateChecker exits it when the
        // dismiss event arrives.
        if (mIsForceUpdate) {
            KidsModeChecker.INSTANCE.enterKidsModeIfNeeded();
        }

        mTitle.setText(getString(mIsForceUpdate ? R.string.app_mandatory_update_title : R.string.app_update_title));
        mImage.setImageResource(mIsForceUpdate ? R.drawable.mandatory_update : R.drawable.update);
        // A null or empty description falls back to the default text for the forced or the
        // optional form.
        if (TextUtils.isEmpty(description))
            mDescription.setText(getString(mIsForceUpdate ? R.string.app_mandatory_update_desc : R.string.app_update_desc));
        else
            mDescription.setText(description);

        // ORs the underline flag into the existing flags so the other paint flags are kept.
        mMayBeLaterOrExitButton.setPaintFlags(mMayBeLaterOrExitButton.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
        mMayBeLaterOrExitButton.setText(getString(mIsForceUpdate ? R.string.app_mandatory_update_btn : R.string.app_update_btn));
        mAppVersion.setText(version);
        // The version text is filled in but hidden.
        mAppVersion.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_update_dialog;
    }

    @Override
    protected void setTextViews() {
    }

    @OnClick(R.id.btn_update)
    public void onUpdateClick(){
        // Recorded before any PIN request so that onParentPinEntryResult can tell which button led
        // to it.
        mOnUpdateClicked = true;
        if(mSessionManager.isSignedIn()&&AccountMgr.INSTANCE.isOnBoardingComplete())
            EventBus.getDefault().post(new ShowEnterParentPinPopupEvent(ShowEnterParentPinPopupEvent.PinPopupPurpose.APP_UPDATE));
        else
            onUpdate();
    }

    @OnClick({R.id.btn_close,R.id.may_be_later})
    public void onCloseClick(){
        // False marks the close path, so a later PIN success runs onCancel rather than onUpdate.
        mOnUpdateClicked = false;
        if(mSessionManager.isSignedIn()&&AccountMgr.INSTANCE.isOnBoardingComplete())
            EventBus.getDefault().post(new ShowEnterParentPinPopupEvent(ShowEnterParentPinPopupEvent.PinPopupPurpose.APP_UPDATE));
        else
            onCancel();
    }

    private void onUpdate(){
        // The offered version code is stored as skipped on both the update and the cancel paths.
        mSessionManager.setSkipAppUpdateVersionCode(mGalaxyStoreVersionCode);
        // The true flag tells AppUpdateChecker to open the store page before it leaves the
        // activity.
        OnAppUpdateDlgDismissEvent event = new OnAppUpdateDlgDismissEvent(mGalaxyStoreVersionCode, mIsForceUpdate, true);
        EventBus.getDefault().post(event);
        this.dismiss();
    }

    private void onCancel(){
        mSessionManager.setSkipAppUpdateVersionCode(mGalaxyStoreVersionCode);
        // A forced cancel keeps the dialog open and posts a dismiss event, so the checker exits or
        // finishes the activity. An optional cancel only dismisses the dialog, and the activity
        // stays.
        if (mIsForceUpdate) {
            OnAppUpdateDlgDismissEvent event = new OnAppUpdateDlgDismissEvent(mGalaxyStoreVersionCode, true, false);
            EventBus.getDefault().post(event);
        } else {
            this.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onParentPinEntryResult(ParentPinEntryResultEvent event){
        // Skips failed PIN entries and results with other purposes, such as the EXIT_APP result
        // that AppUpdateChecker posts.
        if (!event.success || event.mPurpose != ShowEnterParentPinPopupEvent.PinPopupPurpose.APP_UPDATE ) {
            return;
        }

        if (mOnUpdateClicked)
            onUpdate();
        else
            onCancel();
    }
}
