/*
 * A spinner that reports the closing of its selection popup through a single listener. A click
 * sets a flag, and the next gain of window focus while that flag is set counts as the close: the
 * flag is cleared and onClose runs once. The listener is dropped on detach.
 */
package com.samsung.kidsplay.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

import com.samsung.kidsplay.utils.Ln;

/**
 * Notifies the host when the spinner is closed.
 */
public class CustomSpinner extends AppCompatSpinner {
    private static final String TAG = CustomSpinner.class.getSimpleName();
    private SpinnerCloseListener mListener;
    /**
     * Set by performClick and cleared only when onClose is delivered; it stays set if focus
     * returns while no listener is registered.
     */
    private boolean mVisibility;

    public interface SpinnerCloseListener{
        void onClose();
    }

    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSpinnerCloseListener(SpinnerCloseListener listener) {
        Ln.d(TAG + " setSpinnerCloseListener");
        mListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Ln.d(TAG + " onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Ln.d(TAG + " onDetachedFromWindow");
        // After a detach the listener must be set again; the click flag is not reset here.
        mListener = null;
    }

    @Override
    public boolean performClick() {
        Ln.d(TAG + " performClick : Visible");
        mVisibility = true;
        return super.performClick();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        Ln.d(TAG + " onWindowFocusChanged: " + hasWindowFocus +" Visibility: "+ mVisibility);

        // Focus losses are ignored; only a focus gain after a click counts, so focus changes
        // without a prior click never fire onClose.
        if(mVisibility && hasWindowFocus && mListener != null){
            mVisibility = false;
            mListener.onClose();
        }
    }
}
