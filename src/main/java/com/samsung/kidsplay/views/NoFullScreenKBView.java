/*
 * Edit text whose soft keyboard stays in the normal layout instead of switching to the full-screen
 * extract editor some input methods use in landscape; the three constructors forward to the
 * AppCompat base so inflation and styles keep working.
 */
package com.samsung.kidsplay.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

public class NoFullScreenKBView extends androidx.appcompat.widget.AppCompatEditText {

    public NoFullScreenKBView(Context context) {
        super(context);
    }

    public NoFullScreenKBView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoFullScreenKBView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection ic = super.onCreateInputConnection(outAttrs);
        // The flag is set after super has filled outAttrs, so the base setup cannot overwrite it,
        // and OR keeps the action and other flags already there.
        outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        return ic;
    }
}
