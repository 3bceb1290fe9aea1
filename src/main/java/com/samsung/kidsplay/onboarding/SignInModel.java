/*
 * Holds the sign-in form state and the server's answer about which account type an email is
 * registered under. getServerAccountType with email, password and type resets local state, records
 * the inputs and fires AccountTypeAPI.get. The reply arrives later as an AccountTypeResponse
 * posted on the default EventBus. It is handled on the main thread and pushed into LiveData that a
 * lifecycle owner observes. The query methods compare that stored reply with the type the user
 * chose, treating "no account" as no registration. The model registers with the bus when
 * constructed and unregisters in onCleared.
 */
package com.samsung.kidsplay.onboarding;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.samsung.kidsplay.rest.models.sync.SSOInfo;
import com.samsung.kidsplay.rest.response.AccountTypeResponse;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.webapis.AccountTypeAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignInModel extends ViewModel {
    static final String TAG = SignInModel.class.getSimpleName();
    String mEmailId;
    String mPassword;
    /**
     * The type the user picked; it is compared case-insensitively against the server's type in
     * isAccountTypeDifferent.
     */
    String mCurrentAccountType;
    boolean mSkipAccountTypeCheck;
    /**
     * Latest server reply, null until the first event arrives; reset never clears it.
     */
    private MutableLiveData<AccountTypeResponse> mServerAccType = new MutableLiveData<>();

    private SSOInfo mSSOAccountInfo;

    public SignInModel() {
        // The guard avoids registering the same instance with the bus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        reset();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Unregistering here stops the bus from keeping this cleared model alive and delivering
        // events to it.
        EventBus.getDefault().unregister(this);
    }

    public void reset() {
        mPassword = "";
        mCurrentAccountType = "";
        mEmailId = "";
        mSkipAccountTypeCheck = false;
        // A fresh SSOInfo drops any Google or SSO info that was copied in earlier, so the
        // isGoogleInfoExists and isSAInfoExists checks turn false.
        mSSOAccountInfo = new SSOInfo();
    }

    void observeServerAccountType(LifecycleOwner owner, Observer<AccountTypeResponse> observer) {
        mServerAccType.observe(owner, observer);
    }

    private void setServerAccountType(AccountTypeResponse accountType) {
        // LiveData.setValue must run on the main thread, and the MAIN thread mode of the
        // subscriber satisfies that.
        mServerAccType.setValue(accountType);
    }

    /**
     * With no reply yet, this returns the same "no account" marker that isUserAccountExists treats
     * as absent.
     */
    String getServerAccountType() {
        if (mServerAccType.getValue() != null)
            return mServerAccType.getValue().getAccountType();
        else
            return "no account";
    }

    /**
     * Example: a reply type of "NO ACCOUNT" gives false (case ignored), an empty type gives false,
     * and "google" gives true.
     */
    boolean isUserAccountExists() {
        if (mServerAccType.getValue() != null &&
                !TextUtils.isEmpty(mServerAccType.getValue().getAccountType()) &&
                !mServerAccType.getValue().getAccountType().equalsIgnoreCase("no account")) {
            return true;
        }
        return false;
    }

    /**
     * Example: a current type of "google" with server type "SSO" gives true, while having no
     * server account always gives false.
     */
    boolean isAccountTypeDifferent() {
        if (isUserAccountExists())
            return !mCurrentAccountType.equalsIgnoreCase(mServerAccType.getValue().getAccountType());
        else
            return false;
    }

    /**
     * accountType must be non-null, since equalsIgnoreCase is called on it directly.
     */
    boolean isGoogleAccount(String accountType) {
        return accountType.equalsIgnoreCase("google");
    }
    boolean isSAAccount(String accountType) {
        return accountType.equalsIgnoreCase("sso");
    }

    /**
     * Copies the email, type and token into this model's own SSOInfo rather than keeping the
     * caller's object; the user id is not copied.
     */
    void setAccountInfo(SSOInfo accountInfo) {
        mSSOAccountInfo.setEmail_id(accountInfo.getEmail_id());
        mSSOAccountInfo.setAccount_type(accountInfo.getAccount_type());
        mSSOAccountInfo.setAccess_token(accountInfo.getAccess_token());
    }
    boolean isGoogleInfoExists() {
        return !TextUtils.isEmpty(mSSOAccountInfo.getAccount_type()) &&
                mSSOAccountInfo.getAccount_type().equalsIgnoreCase("google");
    }
    boolean isSAInfoExists() {
        return !TextUtils.isEmpty(mSSOAccountInfo.getAccount_type()) &&
                mSSOAccountInfo.getAccount_type().equalsIgnoreCase("sso");
    }

    /**
     * The reply is asynchronous: until onAccountTypeResponseEvent fires, mServerAccType still
     * holds the previous reply, so the query methods may reflect the last email checked.
     */
    void getServerAccountType(String email, String password, String accountType) {
        reset();
        mEmailId = email;
        mCurrentAccountType = accountType;
        mPassword = password;
        AccountTypeAPI api = new AccountTypeAPI();
        api.get(email);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountTypeResponseEvent(AccountTypeResponse accountTypeEvent) {

        if (accountTypeEvent.isSuccess()) {
            if (!TextUtils.isEmpty(accountTypeEvent.getEmailId())) {
                int i = accountTypeEvent.getEmailId().indexOf('@');
                if (i > 1) {
                    Ln.i(TAG + " /loginType: email: *****" + accountTypeEvent.getEmailId().substring(i - 1)); //mask the emailID but the char before '@' and the domain
                    Ln.i(TAG + " /loginType: server account type: " + accountTypeEvent.getAccountType());
                }
            }
        }
        else {
            Ln.e(TAG + " /loginType: error = " + accountTypeEvent.getError());
        }
        // Failed replies are stored too, so observers receive error responses and must check
        // isSuccess themselves.
        setServerAccountType(accountTypeEvent);
    }
}
