/*
 * Shows a speed-bump dialog for adding an app to a child's favorites, built on BaseSpeedBumpPopup,
 * from which the argument keys and the mAppId and mChildId fields used here come. newInstance
 * always stores the app id, and stores the type and child id only when they are non-empty.
 * onCreateView inflates the layout and injects dependencies through the application component.
 * Clicks go through one onClick: cancel and close dismiss the dialog, and ok first tries to add
 * the favorite and then dismisses.
 */
package com.samsung.kidsplay.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.appmanager.AppManager;
import com.samsung.kidsplay.utils.Ln;

public class SpeedBumpFavoritePopup extends BaseSpeedBumpPopup {

    private static final String TAG = SpeedBumpFavoritePopup.class.getSimpleName();

    @BindView(R.id.cancel_btn)
    TextView mCancelBtn;

    public static SpeedBumpFavoritePopup newInstance(String appId, String appType, String childId) {
        SpeedBumpFavoritePopup fragment = new SpeedBumpFavoritePopup();
        Bundle args = new Bundle();
        args.putString(APP_ID, appId);
        // Null or empty type and child id are left out of the bundle, so readers see them as
        // absent rather than as empty strings.
        if (!TextUtils.isEmpty(appType)) {
            args.putString(APP_TYPE, appType);
        }
        if (!TextUtils.isEmpty(childId)) {
            args.putString(CHILD_ID, childId);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.speedbump_popup_favorite, container, false);
        // Injection runs here, before the view is returned, so injected fields are set by the time
        // onViewCreated runs.
        SKApplication.getInstance().getAppComponent().inject(this);
        return view;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Without arguments the method returns before the cancel listener is set, though
        // super.initViews has already run.
        if (getArguments() == null) {
            return;
        }
        // The fragment itself is the click listener, so cancel clicks reach onClick below.
        mCancelBtn.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Cases compare view ids; any id not listed falls through with no action.
        switch (v.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.close_btn:
                dismiss();
                break;
            case R.id.ok_button:
                // The favorite is attempted before dismiss, and the dialog closes whatever the
                // app's state turned out to be.
                doAddToFavorites(mAppId, mChildId);
                dismiss();
                break;
        }
    }

    /* Placeholder: only shows a toast when the app is installed, otherwise logs an error. */
    private void doAddToFavorites(String appId, String childId) {
        AppManager.AppState state = AppManager.INSTANCE.getAppStateById(appId);
        Ln.d("doAddToFavorites appId " + appId + " state " + state + " for child " + childId);
        // Only INSTALLED takes the toast branch; any other state, including a null result from the
        // lookup, goes to the error log.
        if (state == AppManager.AppState.INSTALLED) {

            Toast.makeText(SKApplication.getInstance().getApplicationContext(), "TODO - Favorite " + appId, Toast.LENGTH_SHORT).show();

        } else {

            Ln.e("doAddToFavorites cannot add to favorites - wrong state");

        }
    }
}
