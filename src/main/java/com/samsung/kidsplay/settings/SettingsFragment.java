/*
 * Each row's click handler opens its settings screen through FragmentUtils.openFragment, except
 * support, which starts an activity. The PIN row first checks the network and launches an error
 * screen when it is down. Sign-out takes two steps: the row only logs and shows SignoutDialog, and
 * the real sign-out runs when the dialog's confirmation event arrives on the bus while this
 * fragment is on top. Labels come from getLocalizedString in setTextViews and are set again
 * whenever a LocaleChangedEvent arrives.
 */
package com.samsung.kidsplay.settings;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.samsung.kidsplay.NirvanaActivity;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.activities.ContactSupportActivity;
import com.samsung.kidsplay.analytics.AnalyticsManager;
import com.samsung.kidsplay.basefragments.BaseFragment;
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

/**
 * Settings home: one row per settings screen (account information, PIN, language, subscription,
 * storage, support) and sign out.
 */
public class SettingsFragment extends BaseFragment {

    /**
     * Prefix for the debug log line in onSignoutConfirmed.
     */
    private static final String TAG = SettingsFragment.class.getSimpleName();

    /**
     * ButterKnife binds these by layout id and they are null until binding, so setTextViews can
     * only run once the view exists.
     */
    @BindView(R.id.settings_account_info) protected TextView mAccountInfo;
    @BindView(R.id.settings_change_pin) protected TextView mChangePin;
    @BindView(R.id.settings_language) protected TextView mLanguage;
    @BindView(R.id.settings_manage_subscription) protected TextView mManageSubscription;
    @BindView(R.id.settings_manage_storage) protected TextView mManageStorage;
    @BindView(R.id.settings_contact_support) protected TextView mContactSupport;
    @BindView(R.id.settings_sign_out) protected TextView mSignOut;

    /**
     * @param args fragment arguments, may be null
     */
    public static SettingsFragment getInstance(Bundle args) {
        // Passes the arguments through setArguments so they survive the fragment being recreated.
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the injected fields after super.onCreate, before any click or bus event can use
        // them.
        SKApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected boolean isEventBusRegistrationRequired() {
        // Sign-out confirmation and locale changes arrive as bus events.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings;
    }

    /**
     * Empty because this screen shows only fixed labels, so a sync reply changes nothing here.
     */
    @Override
    protected void onSyncResponse(SyncResponse response) {

    }

    /**
     * Runs again on every LocaleChangedEvent, so each label is set here.
     */
    @Override
    protected void setTextViews() {
        mAccountInfo.setText(getLocalizedString(R.string.account_information));
        mChangePin.setText(getLocalizedString(R.string.change_pin));
        mLanguage.setText(getLocalizedString(R.string.language));
        mManageSubscription.setText(getLocalizedString(R.string.manage_subscription));
        mManageStorage.setText(getLocalizedString(R.string.manage_storage));
        mContactSupport.setText(getLocalizedString(R.string.contact_us));
        mSignOut.setText(getLocalizedString(R.string.sign_out));
    }

    @Override
    public boolean canHandleOnBackPress() {
        return false;
    }

    @OnClick(R.id.settings_account_info)
    public void openAccountInfo() {
        // Every row passes the same three flags, so all settings screens open in the same way.
        FragmentUtils.openFragment(getActivity(), AccountInfoFragment.getInstance(), false, true, false);
    }

    @OnClick(R.id.settings_change_pin)
    public void changePin() {
        // Changing the PIN needs a network, as in AccountInfoFragment.
        if (getActivity() != null && Utils.isNetworkAvailable(getActivity())) {
            FragmentUtils.openFragment(getActivity(), ChangePinFragment.getInstance(), false, true, false);
        } else {
            // A detached fragment also lands here, since a null activity fails the first test.
            // Unlike the row labels, this text comes from getString rather than
            // getLocalizedString.
            IntentUtils.launchError(new ErrorItem(getString(R.string.network_error), true));
        }
    }

    @OnClick(R.id.settings_language)
    public void changeLanguage() {
        FragmentUtils.openFragment(getActivity(), ChangeLanguageFragment.getInstance(), false, true, false);
    }

    @OnClick(R.id.settings_manage_subscription)
    public void manageSubscription() {
        FragmentUtils.openFragment(getActivity(), ManageSubscriptionFragment.getInstance(), false, true, false);
    }

    @OnClick(R.id.settings_manage_storage)
    public void manageStorage() {
        FragmentUtils.openFragment(getActivity(), ManageStorageFragment.getInstance(), false, true, false);
    }

    @OnClick(R.id.settings_contact_support)
    public void contactSupport() {
        // Support is an activity, not a fragment, so it is started directly instead of through
        // FragmentUtils.
        startActivity(new Intent(getActivity(), ContactSupportActivity.class));
    }

    @OnClick(R.id.settings_sign_out)
    public void signOut() {
        // Logs only the start of sign-out. Paired with "sign out confirmed" logged in
        // onSignoutConfirmed, a dismissed dialog shows up as a start without a confirmation.
        AnalyticsManager.INSTANCE.logEvent("sign out started");
        SignoutDialog.show(getActivity());
    }

    /**
     * Posted after the user confirms in SignoutDialog. AccountInfoFragment handles the same event
     * when it is shown above this fragment, so this one acts only while it is on top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignoutConfirmed(SignoutDialog.SignoutConfirmedEvent event) {
        // Returns early when detached, because the restart below needs an activity.
        if (getActivity() == null
                || getActivity().getSupportFragmentManager().findFragmentById(R.id.frag_container) != this) {
            return;
        }
        Ln.d(TAG + " onSignoutConfirmed");
        AnalyticsManager.INSTANCE.logEvent("sign out confirmed");
        // The account is signed out and the locale reset before the restart, so NirvanaActivity
        // comes up with no session and the reset locale.
        AccountMgr.INSTANCE.signOut();
        mLocaleManager.resetLocale();
        final Intent intent = new Intent(getActivity(), NirvanaActivity.class);
        // Drops the whole back stack, so Back cannot return to the signed-out settings.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LocaleChangedEvent event) {
        // Re-applies every label in the new language without rebuilding the view.
        setTextViews();
    }

    @Override
    public int getTitleId() {
        // Returns a string resource id for the screen title, not the text itself.
        return R.string.settings;
    }
}
