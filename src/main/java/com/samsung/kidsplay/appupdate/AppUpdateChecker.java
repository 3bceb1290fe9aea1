/*
 * Ties an activity to the app-update flow over the default EventBus. checkForUpdate starts a store
 * version request, and an AppUpdateInfo event on the bus opens an AppUpdateDialog. The dialog's
 * dismiss event then decides whether to open the store page and how to leave the activity. The
 * constructor registers this object for events, and clean reverses everything: it unregisters,
 * dismisses a visible dialog, cancels the request and drops the activity, so it must be called
 * once the activity no longer needs the checker.
 */
package com.samsung.kidsplay.appupdate;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.kidsplay.LandingPageActivity;
import com.samsung.kidsplay.language.LocaleManager;
import com.samsung.kidsplay.platform.KidsModeChecker;
import com.samsung.kidsplay.platform.ParentPinEntryResultEvent;
import com.samsung.kidsplay.platform.ShowEnterParentPinPopupEvent;
import com.samsung.kidsplay.rest.response.AppUpdateInfo;
import com.samsung.kidsplay.utils.IntentUtils;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.webapis.GetStubVersionAPI;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppUpdateChecker {
    private AppCompatActivity mContext;
    private GetStubVersionAPI mAppUpdateRequest;
    private AppUpdateDialog mAppUpdateDialog;

    public AppUpdateChecker(AppCompatActivity activity){
        mContext = activity;
        // EventBus throws when the same subscriber is registered twice, so the guard lets this run
        // safely on an already registered instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void checkForUpdate() {
        // Cancels a request still in flight so that only the newest request is tracked and
        // cancelled later by clean.
        if (mAppUpdateRequest != null)
            mAppUpdateRequest.cancel();

        mAppUpdateRequest = new GetStubVersionAPI();
        mAppUpdateRequest.getGalaxyStoreVersion();
    }

    public void clean(){
        EventBus.getDefault().unregister(this);

        // The dialog is dismissed only while visible, and with state loss allowed, because clean
        // may run after the activity has saved its state.
        if (mAppUpdateDialog != null && mAppUpdateDialog.isVisible())
            mAppUpdateDialog.dismissAllowingStateLoss();
        if (mAppUpdateRequest != null)
            mAppUpdateRequest.cancel();
        // Handlers are unregistered by this point, so nothing here reads the cleared activity
        // afterwards.
        mContext = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDisplayAppUpdateDialog(AppUpdateInfo appUpdateInfo) {
        Ln.i("AppUpdateChecker App update is available. forceupdate = " + appUpdateInfo.isForceUpdate());
        String tag = AppUpdateDialog.TAG;
        // The tag lookup stops a repeated AppUpdateInfo event from stacking a second dialog over
        // one already attached.
        if (mContext.getSupportFragmentManager().findFragmentByTag(tag) == null) {
            HashMap<String, String> descList = appUpdateInfo.getDescription();
            // desc stays empty when there is no map or no entry for the current language code; a
            // map holding only "en" while the language is "ko" gives "", and the dialog then shows
            // its default text.
            String desc = "";
            if (descList != null && descList.size() > 0) {
                String lang = LocaleManager.getLanguageCode();
                if (descList.containsKey(lang))
                    desc = descList.get(lang);
            }
            mAppUpdateDialog = (AppUpdateDialog) AppUpdateDialog.getInstance(
                    appUpdateInfo.getmStubVersionInfo().getVersionCode(),
                    appUpdateInfo.getmStubVersionInfo().getVersionName(), desc,
                    appUpdateInfo.isForceUpdate());
            mAppUpdateDialog.show(mContext.getSupportFragmentManager(),tag);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnAppUpdateDlgDismiss(OnAppUpdateDlgDismissEvent event){
        // Runs on every dismiss event, whether or not the update button was chosen.
        KidsModeChecker.INSTANCE.exitKidsModeIfNeeded();
        if (event.mIsUpdateBtnClicked) {
            String update_url = "samsungapps://ProductDetail/" + mContext.getPackageName();
            IntentUtils.openURL(mContext, update_url);
        }

        // On the landing activity, leaving goes through the app-exit path; any other activity
        // steps back and is then finished.
        if (mContext instanceof LandingPageActivity) {
            sendAppExitEvent();
        } else {
            mContext.onBackPressed();
            mContext.finish();
        }
    }

    /**
     * Posts a successful parent PIN result for EXIT_APP without a PIN prompt, so subscribers to
     * that result carry out the app exit.
     */
    private void sendAppExitEvent() {
        ParentPinEntryResultEvent event = new ParentPinEntryResultEvent(true,
                ShowEnterParentPinPopupEvent.PinPopupPurpose.EXIT_APP);
        EventBus.getDefault().post(event);
    }
}
