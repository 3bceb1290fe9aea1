/*
 * Lets the user send a titled message to support by email. onCreate binds the views, disables the
 * send button, fills the support contact text, subscribes to the bus, logs an analytics event and
 * opens the keyboard on the title field. Text changes in either field re-evaluate whether sending
 * is allowed. A click sends both trimmed texts through EmailSupportAPI. The EmailSupportResponse
 * bus event then either confirms with a toast and finishes, or shows an error dialog.
 */
package com.samsung.kidsplay.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.analytics.AnalyticsManager;
import com.samsung.kidsplay.dialog.ErrorDialog;
import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.rest.response.EmailSupportResponse;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.utils.Utils;
import com.samsung.kidsplay.webapis.EmailSupportAPI;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactSupportActivity extends BaseActivity {
    protected @BindView(R.id.title_input) EditText mTitle;
    protected @BindView(R.id.message_input) EditText mMessage;

    protected @BindView(R.id.send_message) Button mSendMessage;
    protected @BindView(R.id.toolbar) Toolbar mToolBar;
    protected @BindView(R.id.toolbar_back) View mBackBtn;
    protected @BindView(R.id.toolbar_title) TextView mToolBarTitle;
    protected @BindView(R.id.loading) ContentLoadingProgressBar mLoadingView;
    protected @BindView(R.id.support_text) TextView mSupportText;
    private Unbinder mUnBinder;

    /**
     * Declared again here. Its only use is reading the user's email for the success toast.
     */
    @Inject
    protected SKSessionManager mSessionManager;

    @OnClick(R.id.send_message)
    public void onSendMessageClick() {
        // Sending runs in the background; the result comes back as an EmailSupportResponse on the
        // bus.
        showLoading(true);
        new EmailSupportAPI().sendEmail(mTitle.getText().toString().trim(), mMessage
            .getText().toString().trim());
    }

    public void showLoading(final boolean isShow) {
        if (isShow) {
            // The view is made visible before show(). ContentLoadingProgressBar may defer show()
            // and hide(), so a quick reply can finish without the spinner ever appearing.
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.show();
        } else {
            mLoadingView.hide();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SKApplication.getInstance().getAppComponent().inject(this);
        super.onCreate(savedInstanceState);

        mUnBinder = ButterKnife.bind(this);
        mBackBtn.setOnClickListener(v -> finish());
        mToolBarTitle.setText(getString(R.string.contact_us));
        mSendMessage.setEnabled(false);
        // The support text is a format filled with two country names and their support numbers,
        // all taken from string resources.
        mSupportText.setText(getString(R.string.samsung_support_number,
            getString(R.string.country_canada), getString(R.string.us_ca_support),
            getString(R.string.country_mexico), getString(R.string.mx_support)));

        // The guard avoids a second registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Logged on every onCreate, including when the activity is recreated.
        logSupportContactedEvent();
        Utils.showSoftKeyBoard(this, mTitle);
        registerLockScreenReceiver();
    }

    @OnTextChanged({R.id.title_input, R.id.message_input})
    protected void onTextChanged(){
        // Both trimmed fields must be non-empty. Example: a title of only spaces with the message
        // "hi" keeps the button disabled.
        mSendMessage.setEnabled(!TextUtils.isEmpty(mTitle.getText().toString().trim()) && !TextUtils.isEmpty(mMessage
            .getText().toString().trim()));
    }

    @OnClick(R.id.toolbar_back)
    public void onBackBtnCLick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver, bus subscription and bindings acquired in onCreate.
        unregisterLockScreenReceiver();
        EventBus.getDefault().unregister(this);
        mUnBinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmailSupportResponse event) {
        // On failure, the screen stays open with the inputs intact, so the user can send again.
        showLoading(false);
        if (event.isSuccess()) {
            Ln.d("success");
            // The session's email is substituted into the confirmation text before the screen
            // finishes.
            displayMsg(String.format(getResources().getString(R.string
                .we_got_your_message_a_response), mSessionManager.getEmailId()));
            finish();
        } else {
            Ln.e("error sending message");
            ErrorDialog.show(ContactSupportActivity.this, event.getError());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.contact_support;
    }

    private void displayMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void logSupportContactedEvent(){
        AnalyticsManager.INSTANCE.logEvent("Contact Support tab selected");
    }
}
