/*
 * Merges the three TextWatcher callbacks into one abstract callback. That callback gets the text
 * split into four parts: before the edit, the text replaced, the text inserted and the text after
 * it. beforeTextChanged stores three of the parts, onTextChanged stores the inserted text, and
 * afterTextChanged passes all four on unless setEnabled(false) was called.
 */
package com.samsung.kidsplay.utils;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class CustomTextWatcher implements TextWatcher {

    private String mBefore;
    private String mOld;
    private String mNew;
    private String mAfter;
    private boolean mEnabled = true;

    protected abstract void onTextChanged(String before, String old, String newText, String after);

    /**
     * @param enabled true if callback is enabled, default is true
     */
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Example: in "hello", replacing "ll" gives start 2 and count 2, so before is "he", old is
        // "ll" and after is "o".
        mBefore = s.subSequence(0, start).toString();
        mOld = s.subSequence(start, start+count).toString();
        mAfter = s.subSequence(start+count, s.length()).toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // If "x" replaced "ll", start is 2 and count is 1 here, so new is "x" and the subclass
        // sees "he", "ll", "x", "o".
        mNew = s.subSequence(start, start+count).toString();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // When disabled, the split strings are still updated, but the subclass callback is
        // skipped.
        if (mEnabled) {
            onTextChanged(mBefore, mOld, mNew, mAfter);
        }
    }
}
