/*
 * Shows a configurable dialog fragment with an optional title, message and icon, OK and Cancel
 * buttons, and a close button, all driven by a nested Builder. Callers fill a Builder and pass it
 * to the constructor, which copies every field into the fragment arguments. When the view is
 * created, init reads those arguments back into mBuilder and applies them to the bound views, so a
 * fragment rebuilt through the no-argument constructor shows the same content. Each click
 * dismisses the dialog and then calls an empty hook that subclasses override, while the back key
 * becomes a bus event instead of closing the dialog.
 */
package com.samsung.kidsplay.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.basefragments.BaseDialogFragment;
import com.samsung.kidsplay.busevents.OnDialogBackPressedEvent;
import com.samsung.kidsplay.language.LocaleManager;
import com.samsung.kidsplay.utils.Ln;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class GenericDialog2 extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Sentinel for the icon field: when the icon equals -1, the ImageView is hidden instead of
     * loaded.
     */
    public static final int ICON_NONE = -1;
    public static final String TAG = GenericDialog2.class.getSimpleName();
    /**
     * Button styles are drawable resource IDs; setButtonStyle treats only BUTTON_STYLE_WHITE
     * specially and renders every other value, including an unset 0, as blue.
     */
    public static final int BUTTON_STYLE_BLUE = R.drawable.next_button_selector;
    public static final int BUTTON_STYLE_WHITE = R.drawable.button_selector_white;
    /**
     * Bundle keys are the field name with the class's simple name appended, e.g. TITLE is
     * "titleGenericDialog2"; the constructor writes and getDataFromArguments reads the same ten
     * keys.
     */
    protected static final String TITLE = "title" + TAG;
    protected static final String TITLE_TEXT_SIZE = "title_text_size" + TAG;
    protected static final String MESSAGE = "message" + TAG;
    protected static final String MESSAGE_TEXT_SIZE = "message_text_size" + TAG;
    protected static final String MESSAGE_GRAVITY = "message_gravity" + TAG;
    protected static final String ICON = "icon" + TAG;
    protected static final String OK_BUTTON_TITLE = "ok_button_title" + TAG;
    protected static final String OK_BUTTON_STYLE = "ok_button_style" + TAG;
    protected static final String CANCEL_BUTTON_TITLE = "cancel_button_title" + TAG;
    protected static final String CANCEL_BUTTON_STYLE = "cancel_button_style" + TAG;

    /**
     * Filled by GenericDialog2_ViewBinding from the generic_dialog layout and nulled again on
     * unbind, so init may only touch them while the view exists.
     */
    @BindView(R.id.title)
    protected TextView mTitle;
    @BindView(R.id.message)
    protected TextView mMessage;
    @BindView(R.id.icon)
    protected ImageView mIcon;
    @BindView(R.id.btn_ok)
    protected Button mOkButton;
    @BindView(R.id.btn_cancel)
    protected Button mCancelButton;
    @BindView(R.id.btn_close)
    protected ImageButton mCloseButton;

    /**
     * Holds the current configuration; getDataFromArguments overwrites its fields from the
     * arguments before init applies them to the views.
     */
    protected Builder mBuilder;

    /**
     * No-argument path, as used when the framework re-creates the fragment: the fresh Builder only
     * supplies defaults, which the saved arguments replace in init. Creating the Builder here also
     * runs its dependency injection.
     */
    public GenericDialog2() {
        mBuilder = new Builder();
    }

    public GenericDialog2(Builder builder) {
        // A null builder falls back to the defaults: no title, message or buttons, and no icon.
        if (builder != null) {
            mBuilder = builder;
        } else {
            mBuilder = new Builder();
        }
        // Only the arguments survive fragment re-creation, because mBuilder is lost with the
        // instance; that is why every field is copied here.
        Bundle args = new Bundle();
        args.putString(TITLE, mBuilder.title);
        args.putInt(TITLE_TEXT_SIZE, mBuilder.titleTextSize);
        args.putString(MESSAGE, mBuilder.message);
        args.putInt(MESSAGE_TEXT_SIZE, mBuilder.messageTextSize);
        args.putInt(MESSAGE_GRAVITY, mBuilder.messageGravity);
        args.putInt(ICON, mBuilder.icon);
        args.putString(OK_BUTTON_TITLE, mBuilder.okButtonTitle);
        args.putInt(OK_BUTTON_STYLE, mBuilder.okButtonStyle);
        args.putString(CANCEL_BUTTON_TITLE, mBuilder.cancelButtonTitle);
        args.putInt(CANCEL_BUTTON_STYLE, mBuilder.cancelButtonStyle);
        setArguments(args);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A non-cancelable dialog is closed neither by back nor by an outside touch; the key
        // listener below reports the back key instead.
        this.setCancelable(false);
        init();
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the release of BACK is consumed and posted as OnDialogBackPressedEvent, so
                // one press yields one event. The key press itself and all other keys return false
                // and keep their default handling.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    EventBus.getDefault().post(new OnDialogBackPressedEvent());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Gets the data from fragment arguments.
     *
     * @param args the bundle data.
     */
    protected void getDataFromArguments(Bundle args) {
        // With null arguments the Builder keeps its current values, e.g. icon stays ICON_NONE. A
        // missing int key would read as 0, but the Builder constructor writes all ten keys.
        if (args != null) {
            mBuilder.title = args.getString(TITLE);
            mBuilder.titleTextSize = args.getInt(TITLE_TEXT_SIZE);
            mBuilder.message = args.getString(MESSAGE);
            mBuilder.messageTextSize = args.getInt(MESSAGE_TEXT_SIZE);
            mBuilder.messageGravity = args.getInt(MESSAGE_GRAVITY);
            mBuilder.icon = args.getInt(ICON);
            mBuilder.okButtonTitle = args.getString(OK_BUTTON_TITLE);
            mBuilder.okButtonStyle = args.getInt(OK_BUTTON_STYLE);
            mBuilder.cancelButtonTitle = args.getString(CANCEL_BUTTON_TITLE);
            mBuilder.cancelButtonStyle = args.getInt(CANCEL_BUTTON_STYLE);
        }
    }

    /**
     * Initializes the component values.
     */
    private void init() {
        // Arguments are read first so that every step below uses the restored configuration.
        getDataFromArguments(getArguments());
        // An empty title or message leaves whatever the layout already shows, and its size and
        // gravity are then not applied either.
        if (!TextUtils.isEmpty(mBuilder.title)) {
            mTitle.setText(mBuilder.title);
            setTextSize(mTitle, mBuilder.titleTextSize);
        }
        if (!TextUtils.isEmpty(mBuilder.message)) {
            mMessage.setText(mBuilder.message);
            setTextSize(mMessage, mBuilder.messageTextSize);
            mMessage.setGravity(mBuilder.messageGravity);
        }
        // Any resource ID other than -1 is loaded and shown; -1 uses GONE so the icon takes no
        // space in the layout.
        if (mBuilder.icon != ICON_NONE) {
            mIcon.setImageResource(mBuilder.icon);
            mIcon.setVisibility(View.VISIBLE);
        } else {
            mIcon.setVisibility(View.GONE);
        }
        // Buttons are wired last: each of OK and Cancel gets this as its click listener only when
        // its title is non-empty, while the close button is always wired.
        addOkButton();
        addCancelButton();
        mCloseButton.setOnClickListener(this);
    }

    /**
     * Sets the text size of the TextViews like Title, Messages, etc.
     *
     * @param textView      the TextView to set text size in.
     * @param textSizeResId the text size resource ID.
     */
    private void setTextSize(TextView textView, int textSizeResId) {
        // The dimension resource is resolved to whole pixels for the current display and applied
        // in px units so the TextView does not scale it again; e.g. a 10dp dimension on a
        // 2.0-density screen yields 20px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(textSizeResId));
    }

    /**
     * Only add OK buttons if the title is not empty.
     */
    private void addOkButton() {
        // A missing title hides the button and logs a warning; no listener is set, so onOKClick
        // cannot be reached.
        if (TextUtils.isEmpty(mBuilder.okButtonTitle)) {
            mOkButton.setVisibility(View.GONE);
            Ln.w(TAG + " OK button title is empty");
        } else {
            mOkButton.setVisibility(View.VISIBLE);
            mOkButton.setText(mBuilder.okButtonTitle);
            mOkButton.setOnClickListener(this);
            setButtonStyle(mOkButton, mBuilder.okButtonStyle);
        }
    }

    /**
     * Only add Cancel button if the title is not empty.
     */
    private void addCancelButton() {
        // Same rule as the OK button: with no title, onCancelClick cannot be reached.
        if (TextUtils.isEmpty(mBuilder.cancelButtonTitle)) {
            mCancelButton.setVisibility(View.GONE);
            Ln.w(TAG + " Cancel button title is empty");
        } else {
            mCancelButton.setVisibility(View.VISIBLE);
            mCancelButton.setText(mBuilder.cancelButtonTitle);
            mCancelButton.setOnClickListener(this);
            setButtonStyle(mCancelButton, mBuilder.cancelButtonStyle);
        }
    }

    /**
     * Set style for the specified button.
     *
     * @param button the button view.
     * @param style  the button style resource ID.
     */
    private void setButtonStyle(Button button, int style) {
        // Example: an okButtonStyle left at 0 because setOkButton was never called, or any
        // drawable ID other than the white one, takes the blue branch with white text.
        if (style == BUTTON_STYLE_WHITE) {
            button.setBackgroundResource(BUTTON_STYLE_WHITE);
            button.setTextColor(getResources().getColor(R.color.button_text_color));
        } else {
            button.setBackgroundResource(BUTTON_STYLE_BLUE);
            button.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Handles the button click actions.
     *
     * @param view the view clicked.
     */
    @Override
    public void onClick(View view) {
        // Each button dismisses before calling its hook, so hooks run while the dialog is already
        // being removed; views with other IDs are ignored.
        switch (view.getId()) {
            case R.id.btn_close:
                dismiss();
                onCloseClick();
                break;
            case R.id.btn_ok:
                dismiss();
                onOKClick();
                break;
            case R.id.btn_cancel:
                dismiss();
                onCancelClick();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.generic_dialog;
    }

    /**
     * Left empty because all text comes from the Builder in init.
     */
    @Override
    protected void setTextViews() {
    }

    /**
     * Called when Close button clicked.
     */
    protected void onCloseClick() {
    }

    /**
     * Called when OK button clicked.
     */
    protected void onOKClick() {
    }

    /**
     * Called when Cancel button clicked.
     */
    protected void onCancelClick() {

    }

    /**
     * Fluent holder of dialog settings; each setter returns this so calls chain. Defaults are
     * title size dp_49, message size dp_26, a horizontally centred message, no icon, and null
     * button titles, which keep both buttons hidden. Overloads taking a string resource ID resolve
     * it at once, so the text is fixed in that locale and stored in the arguments as a plain
     * string.
     */
    public static class Builder {
        String title;
        int titleTextSize = R.dimen.dp_49;
        String message;
        int messageTextSize = R.dimen.dp_26;
        int messageGravity = Gravity.CENTER_HORIZONTAL;
        int icon = ICON_NONE;
        String okButtonTitle;
        int okButtonStyle;
        String cancelButtonTitle;
        int cancelButtonStyle;

        /**
         * Set by the injection call in the constructor; getLocalizedString depends on it being
         * set.
         */
        @Inject
        protected LocaleManager mLocaleManager;

        public Builder() {
            // Needs the application singleton and its component to be ready, so a Builder cannot
            // be created before the app is initialised.
            SKApplication.getInstance().getAppComponent().inject(this);
        }

        private String getLocalizedString(int id) {
            // Resolves through the LocaleManager's context rather than the fragment's, so the text
            // follows the locale that manager provides.
            return mLocaleManager.getContext().getString(id);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int titleResId) {
            return setTitle(getLocalizedString(titleResId));
        }

        /**
         * The size is a dimension resource ID, not a pixel value; init resolves it with
         * getDimensionPixelSize.
         */
        public Builder setTitle(String title, int textSizeResId) {
            this.title = title;
            titleTextSize = textSizeResId;
            return this;
        }

        public Builder setTitle(int titleResId, int textSizeResId) {
            return setTitle(getLocalizedString(titleResId), textSizeResId);
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int messageResId) {
            return setMessage(getLocalizedString(messageResId));
        }

        public Builder setMessage(String message, int textSizeResId) {
            this.message = message;
            messageTextSize = textSizeResId;
            return this;
        }

        public Builder setMessage(int messageResId, int textSizeResId) {
            return setMessage(getLocalizedString(messageResId), textSizeResId);
        }

        /**
         * The gravity takes Gravity constants and replaces the CENTER_HORIZONTAL default.
         */
        public Builder setMessage(String message, int textSizeResId, int textGravity) {
            this.message = message;
            messageTextSize = textSizeResId;
            messageGravity = textGravity;
            return this;
        }

        public Builder setMessage(int messageResId, int textSizeResId,
                                  int textGravity) {
            return setMessage(getLocalizedString(messageResId), textSizeResId,
                    textGravity);
        }

        /**
         * A null or empty title still hides the button, whatever style is given.
         */
        public Builder setOkButton(String okButtonTitle, int style) {
            this.okButtonTitle = okButtonTitle;
            okButtonStyle = style;
            return this;
        }

        public Builder setOkButton(int okButtonTitle, int style) {
            return setOkButton(getLocalizedString(okButtonTitle), style);
        }

        public Builder setCancelButton(String cancelButtonTitle, int style) {
            this.cancelButtonTitle = cancelButtonTitle;
            cancelButtonStyle = style;
            return this;
        }

        public Builder setCancelButton(int cancelButtonTitle, int style) {
            return setCancelButton(getLocalizedString(cancelButtonTitle), style);
        }

        /**
         * Passing ICON_NONE hides the icon again.
         */
        public Builder setIcon(int resId) {
            icon = resId;
            return this;
        }
    }
}
