/*
 * Shows the account settings screen. It fills the current email, the require-PIN switch and the
 * localized labels from the session and locale managers, and turns row taps into navigation to the
 * change-email, change-password, change-PIN and change-language screens. Sign-out takes two steps.
 * A tap logs an analytics event and shows a confirmation dialog. Only the dialog's confirmed
 * event, received on the main thread through the event bus, signs out, resets the locale and
 * restarts the app in a fresh task. Locale and email change events posted elsewhere refresh the
 * labels and the email line.
 */
package com.samsung.kidsplay.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.samsung.kidsplay.NirvanaActivity;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.analytics.AnalyticsManager;
import com.samsung.kidsplay.analytics.AnalyticsUtils;
import com.samsung.kidsplay.basefragments.BaseFragment;
import com.samsung.kidsplay.busevents.EmailChangedEvent;
import com.samsung.kidsplay.dialog.SignoutDialog;
import com.samsung.kidsplay.language.LocaleChangedEvent;
import com.samsung.kidsplay.pojo.ErrorItem;
import com.samsung.kidsplay.rest.response.sync.SyncResponse;
import com.samsung.kidsplay.utils.FragmentUtils;
import com.samsung.kidsplay.utils.IntentUtils;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.utils.Utils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfoFragment extends BaseFragment {

    private static final String TAG = AccountInfoFragment.class.getSimpleName() ;

    @BindView(R.id.email_id_desc) TextView mUserEmailId ;
    /**
     * Reset to unchecked each time the view is created, and no listener is attached to it here.
     * Signing out goes through the tap on the sign-out container instead.
     */
    @BindView(R.id.signout_switch) SwitchCompat mSignoutSwitch ;
    @BindView(R.id.require_pin_switch) protected SwitchCompat mProfileSwitch ;
    @BindView(R.id.txt_require_pin) protected TextView mRequirePin ;
    @BindView(R.id.title1) protected TextView mPinChange ;
    @BindView(R.id.account_settings_text) protected TextView mAccountSettings ;
    @BindView(R.id.email_id) protected TextView mChangeEmailText;
    /**
     * For account types 1 and 2 this container is disabled and its chevron hidden, so a tap on it
     * does not reach changeEmail.
     */
    @BindView(R.id.email_change_container) protected ViewGroup mChangeEmailContainer ;
    @BindView(R.id.title3) protected TextView mChangePassword ;
    /**
     * Hidden for account types 1 and 2, so changePassword is only reachable for other account
     * types.
     */
    @BindView(R.id.password_change_container) protected ViewGroup mPasswordChangeContainer ;
    @BindView(R.id.title4) protected TextView mChangeLanguage ;
    @BindView(R.id.description4) protected TextView mLanguage ;
    @BindView(R.id.txt_sign_out) protected TextView mSignOut ;
    @BindView(R.id.signout_description) protected TextView mSignOutDesc ;

    /**
     * Returns a fresh instance with no arguments. All displayed state is read from the session and
     * locale managers when the view is created.
     */
    public static AccountInfoFragment getInstance() {
        return new AccountInfoFragment() ;
    }

    @Override
    protected boolean isEventBusRegistrationRequired() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_info;
    }

    /**
     * Left empty because the screen reads its values straight from the session manager rather than
     * from sync results.
     */
    @Override
    protected void onSyncResponse(SyncResponse response) {

    }

    /**
     * Re-reads session state into the views each time the view is recreated, so values that
     * changed while another screen was open are shown on return.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUserEmailId.setText(mSessionManager.getEmailId()) ;

        mSignoutSwitch.setChecked(false);
        // The stored PIN setting is applied before the listener is attached. Restoring the checked
        // state therefore neither writes the setting back nor logs a toggle event.
        mProfileSwitch.setChecked(mSessionManager.shouldAskPinBeforeSwitchingProfile());
        mProfileSwitch.setOnCheckedChangeListener((compoundButton, checked) -> {
            mSessionManager.setAskPinBeforeSwitchingProfile(checked);
            logRequirePINWhenSwitchingProfileEvent(checked);
        });

        // Account type 1 is a Samsung account, 2 a Google account
        if(mSessionManager.getAccountType() == 1 ||
                mSessionManager.getAccountType() == 2)
        {
            mPasswordChangeContainer.setVisibility(View.GONE);
            mChangeEmailContainer.setEnabled(false);
            // Replaces the change-email prompt with the provider label that getChangeEmailText
            // picks for the account type.
            mChangeEmailText.setText(getChangeEmailText());
            // findViewById returns null when no child has this id, so the check keeps a container
            // without a chevron from crashing.
            View chevron = mChangeEmailContainer.findViewById(R.id.chevron);
            if(chevron != null) {
                chevron.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setTextViews() {
        mRequirePin.setText(getLocalizedString(R.string.require_pin));
        mPinChange.setText(getLocalizedString(R.string.pin_change));
        mAccountSettings.setText(getLocalizedString(R.string.account));
        mChangeEmailText.setText(getChangeEmailText());
        mChangePassword.setText(getLocalizedString(R.string.change_password));
        mChangeLanguage.setText(getLocalizedString(R.string.language));
        mLanguage.setText(mLocaleManager.getDisplayLanguage());
        mSignOut.setText(getLocalizedString(R.string.sign_out));
        mSignOutDesc.setText(getLocalizedString(R.string.sign_out_desc2));
    }

    @Override
    public boolean canHandleOnBackPress()
    {
        return false;
    }

    @OnClick(R.id.signout_container)
    public void signOut() {
        logSignOutStartedEvent();
        SignoutDialog.show(getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignoutConfirmed(SignoutDialog.SignoutConfirmedEvent event) {
        Ln.d("onSignoutConfirmed");
        logSignOutConfirmEvent();
        AccountMgr.INSTANCE.signOut();
        mLocaleManager.resetLocale();
        // getActivity is null when the fragment is detached. Sign-out and the locale reset have
        // then already happened, but the restart is skipped and only an error is logged.
        if(getActivity() != null) {
            final Intent intent = new Intent(getActivity(), NirvanaActivity.class);
            // NEW_TASK together with CLEAR_TASK finishes every activity in the current task and
            // starts NirvanaActivity as the new root, so Back cannot return to signed-in screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            Ln.e(TAG + " onSignoutConfirmed -> failed to start Onboarding flow");
        }
    }

    @OnClick(R.id.password_change_container)
    public void changePassword() {
        FragmentUtils.openFragment(getActivity(), ChangePasswordFragment.getInstance(), false, true , false) ;
    }

    @OnClick(R.id.email_change_container)
    public void changeEmail() {
        FragmentUtils.openFragment(getActivity(), ChangeEmailFragment.getInstance(), false, true , false) ;
    }

    @OnClick(R.id.pin_change_container)
    public void changePin() {
        if(getActivity() != null && Utils.isNetworkAvailable(getActivity())) {
            FragmentUtils.openFragment(getActivity(), ChangePinFragment.getInstance(), false, true , false);
        } else {
            IntentUtils.launchError(new ErrorItem(getString(R.string.network_error), true));
        }
    }

    @OnClick(R.id.change_language_container)
    public void changeLanguage() {
        FragmentUtils.openFragment(getActivity(), ChangeLanguageFragment.getInstance(), false, true,false) ;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LocaleChangedEvent event) {
        setTextViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmailChangedEvent event) {
        mUserEmailId.setText(mSessionManager.getEmailId());
    }

    /**
     * Returns the provider label for account type 1 or 2 and the generic change-email prompt for
     * any other value, for example 0 or 3.
     */
    private String getChangeEmailText(){
        if(mSessionManager.getAccountType()== 1)
        {
            return getLocalizedString(R.string.samsung_account);
        }
        else if(mSessionManager.getAccountType()==2)
        {
            return getLocalizedString(R.string.google_account);
        }
        else {
            return getLocalizedString(R.string.change_email);
        }
    }

    /**
     * Records the new setting both as a user property and as a toggle event. If building the JSON
     * properties throws, the event is skipped, but the user property has already been set by then.
     */
    private void logRequirePINWhenSwitchingProfileEvent(boolean checked) {
        try {
            AnalyticsManager.INSTANCE.addPeopleProperty("pin required", checked);
            JSONObject eventProperties = new JSONObject();
            eventProperties.put("pin required", checked);
            AnalyticsManager.INSTANCE.logEvent("require pin toggle", eventProperties);
        } catch (JSONException e) {
        }
    }

    private void logSignOutStartedEvent() {
        AnalyticsManager.INSTANCE.logEvent("sign out started");
    }

    /**
     * Stamps the event with the current time formatted by AnalyticsUtils.getDateInMMDDYY. A JSON
     * failure is logged and the event is not sent.
     */
    private void logSignOutConfirmEvent() {
        try {
            long time = System.currentTimeMillis();
            JSONObject eventProperties = new JSONObject();
            eventProperties.put("last signout date", AnalyticsUtils.getDateInMMDDYY(time));
            AnalyticsManager.INSTANCE.logEvent("sign out confirmed", eventProperties);
        } catch (JSONException e) {
            Ln.e("error in sign out : " + e.getMessage());
        }
    }

    @Override
    public int getTitleId() {
        return R.string.account_information ;
    }
}
