/*
 * Keeps an EditText to digits only. Any edit that lengthens the text is undone unless the result
 * is all digits. An accepted lengthening edit, or any shortening one, calls the subclass's
 * onTextChanged(). The field is held through a WeakReference, so once the view is collected, edits
 * are ignored.
 */
package com.samsung.kidsplay.utils;

import android.widget.EditText;

import java.lang.ref.WeakReference;

public abstract class NumericTextWatcher extends CustomTextWatcher {

    private final WeakReference<EditText> mParentRef;

    public NumericTextWatcher(EditText parent) {
        mParentRef = new WeakReference<>(parent);
    }

    @Override
    protected void onTextChanged(String beforeCursor, String removed, String inserted, String afterCursor) {
        EditText parent = mParentRef.get();
        if(parent != null) {
            // The old and new text are rebuilt from the pieces around the cursor. Typing "a" after
            // "12" gives old "12" and new "12a". That fails the digit pattern, so the text is
            // reset to "12" with the cursor at 2.
            String oldText = beforeCursor + removed + afterCursor;
            String newText = beforeCursor + inserted + afterCursor;
            int oldLen = oldText.length();
            int newLen = newText.length();
            if (newLen > oldLen) {
                String newVal = newText;
                if (newVal.matches("[0-9]*")) {
                    onTextChanged();
                } else {
                    // reject non-numeric input by restoring the previous text
                    setEnabled(false);
                    parent.setText(oldText);
                    parent.setSelection(oldLen);
                    setEnabled(true);
                }
            } else if (newLen < oldLen) {
                onTextChanged();
            }
        }
    }

    protected abstract void onTextChanged();

}
