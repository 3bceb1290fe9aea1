/*
 * Drives a six-box PIN entry. The digits are typed into one hidden EditText and mirrored into a
 * list of visible EditTexts. Each text change updates the box at the new last position, clears the
 * boxes after it, toggles a hint, reports the length to the listener and hides the keyboard at six
 * characters. Focus on any visible box moves focus and the keyboard to the hidden field. A delete
 * key on the hidden field removes its last character and empties that box. All views are held
 * through weak references, and the constructor attaches the listeners at once, so the views must
 * exist when it is built.
 */
package com.samsung.kidsplay.onboarding;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.samsung.kidsplay.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class PinEditor implements TextWatcher, View.OnFocusChangeListener, View.OnKeyListener {

    //-------------------------------------------------------------
    // Members
    //-------------------------------------------------------------
    private WeakReference<Context> context;
    /**
     * The hidden field holds the entered text; the visible boxes only display it.
     */
    private WeakReference<EditText> hiddenPin;
    /**
     * Must hold at least six boxes in digit order, since onTextChanged indexes positions 0 to 5.
     */
    private WeakReference<List<EditText>> pin;
    private WeakReference<TextView> hint;

    /**
     * Optional; when null, changes are not reported.
     */
    private PinEditorListener mListener;

    //-------------------------------------------------------------
    // Listener
    //-------------------------------------------------------------
    public interface PinEditorListener {
        /**
         * state is the number of characters now in the hidden field.
         */
        public void onPinChanged(int state);
    }

    //-------------------------------------------------------------
    // Constructor
    //-------------------------------------------------------------
    public PinEditor(Context context, EditText hiddenPin, List<EditText> pin, TextView hint) {
        this.context = new WeakReference<Context>(context);
        this.hiddenPin = new WeakReference<>(hiddenPin);
        this.pin = new WeakReference<>(pin);
        this.hint = new WeakReference<>(hint);
        init();
    }

    //-------------------------------------------------------------
    // Init
    //-------------------------------------------------------------
    private void init() {
        // The hidden field gets text and key listeners. The boxes get focus and key listeners, but
        // onKey acts only on hidden_pin.
        hiddenPin.get().addTextChangedListener(this);
        hiddenPin.get().setOnKeyListener(this);

        for (EditText t : pin.get()) {
            t.setOnFocusChangeListener(this);
            t.setOnKeyListener(this);
        }
    }

    //-------------------------------------------------------------
    // Implements of TextWatcher interface
    //-------------------------------------------------------------
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int length = s.length();

        setHintVisibility(length);

        if (length > 0) {
            // Only the newest character is copied. For example, with s = "123", box 2 shows "3"
            // and boxes 3 to 5 are cleared, while boxes 0 and 1 keep what they already show. At
            // length 6 the loop below runs zero times.
            pin.get().get(length - 1).setText("" + s.charAt(length - 1));
            for (int i = length; i < 6; i++) {
                pin.get().get(i).setText("");
            }
        }

        if (mListener != null) {
            mListener.onPinChanged(s.length());
        }

        // At six characters the keyboard closes. Otherwise the cursor stays at the end, so the
        // next digit is appended.
        if (length == 6) {
            hideSoftKeyboard(hiddenPin.get());
        } else {
            hiddenPin.get().setSelection(length);
        }
    }

    public void afterTextChanged(Editable s) {
    }

    //-------------------------------------------------------------
    // Implements of OnFocusChangeListener interface
    //-------------------------------------------------------------

    public void onFocusChange(View v, boolean hasFocus) {
        // All six box ids take the same action: focus goes back to the hidden field with the
        // keyboard shown. Other views and focus loss are ignored.
        switch (v.getId()) {
            case R.id.pin_0:
                if (hasFocus) {
                    setFocus(hiddenPin.get());
                    showSoftKeyboard(hiddenPin.get());
                }
                break;
            case R.id.pin_1:
                if (hasFocus) {
                    setFocus(hiddenPin.get());
                    showSoftKeyboard(hiddenPin.get());
                }
                break;
            case R.id.pin_2:
                if (hasFocus) {
                    setFocus(hiddenPin.get());
                    showSoftKeyboard(hiddenPin.get());
                }
                break;
            case R.id.pin_3:
                if (hasFocus) {
                    setFocus(hiddenPin.get());
                    showSoftKeyboard(hiddenPin.get());
                }
                break;
            case R.id.pin_4:
                if (hasFocus) {
                    setFocus(hiddenPin.get());
                    showSoftKeyboard(hiddenPin.get());
                }
                break;
            case R.id.pin_5:
                if (hasFocus) {
                    setFocus(hiddenPin.get());
                    showSoftKeyboard(hiddenPin.get());
                }
                break;
            default:
                break;
        }
    }

    //-------------------------------------------------------------
    // Implements of OnKeyListener interface
    //-------------------------------------------------------------

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down is handled; key-up returns false, so default handling continues.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.hidden_pin:
                    // Keys other than delete fall through to default and return false, letting the
                    // hidden field process them normally.
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        int textLength = hiddenPin.get().getText().length();

                        if (textLength > 0) {
                            // Example: with "1234", box 3 is cleared and the hidden text becomes
                            // "123". That setText also fires onTextChanged with length 3, which
                            // rewrites box 2 with "3" and clears boxes 3 to 5.
                            pin.get().get(textLength - 1).setText("");
                            hiddenPin.get().setText(hiddenPin.get().getText().subSequence(0, textLength - 1));
                            setHintVisibility(textLength - 1);
                        }
                        // Returns true even on empty text, so the platform never applies its own
                        // delete to the hidden field.
                        return true;
                    }
                default:
                    break;
            }
        }

        return false;
    }

    //-------------------------------------------------------------
    // Show / Hide hint
    //-------------------------------------------------------------
    private void setHintVisibility(int length) {
        // The hint is visible only when no character has been entered.
        if (length != 0) {
            hint.get().setVisibility(View.INVISIBLE);
        } else {
            hint.get().setVisibility(View.VISIBLE);
        }
    }

    //-------------------------------------------------------------
    // Show / Hide Keyboard
    //-------------------------------------------------------------
    public void showSoftKeyboard(EditText view) {
        if (view == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) context.get().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    public void hideSoftKeyboard(EditText view) {
        if (view == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) context.get().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    //-------------------------------------------------------------
    // Focus
    //-------------------------------------------------------------
    public static void setFocus(EditText view) {
        if (view == null) {
            return;
        }
        // The view is made focusable in touch mode before requestFocus, which does nothing for a
        // view that cannot take focus.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // The cursor is placed at the end so that typing appends.
        view.setSelection(view.getText().length());
    }

    //-------------------------------------------------------------
    // Getter / Setter
    //-------------------------------------------------------------
    public void setmListener(PinEditorListener mListener) {
        this.mListener = mListener;
    }
}
