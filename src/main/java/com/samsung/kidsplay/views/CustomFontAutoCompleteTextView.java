/*
 * An auto-complete text field that takes its typeface from a font name given in XML and looked up
 * through FontUtils, and that keeps the keyboard's full-screen extract editor off on older
 * platforms. The XML constructors read the name and pass it to the public setCustomFont, which can
 * also be called later to switch fonts; the context-only constructor leaves the default typeface.
 */
package com.samsung.kidsplay.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.utils.FontUtils;

public class CustomFontAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    public CustomFontAutoCompleteTextView(Context context) {
        super(context);
    }

    public CustomFontAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public CustomFontAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context context, AttributeSet attrs) {
        // Index 0 is the first attribute of the CustomFontTextView styleable; getString gives null
        // when the layout leaves it unset, and the overload below then changes nothing.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);
        String customFont = a.getString(0);
        setCustomFont(context, customFont);
        a.recycle();
    }

    public boolean setCustomFont(Context context, String customFontName) {
        if(customFontName == null) { return false; }
        Typeface typeface = FontUtils.getFontTypeFace(context, customFontName);

        // Only in the layout editor does a null lookup stop the call with false; otherwise the
        // lookup result is passed to setTypeface and true is returned.
        boolean invalid = isInEditMode() && (typeface == null);
        if (invalid) {
            return false;
        }
        setTypeface(typeface);
        return true;
    }
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        final InputConnection ic = super.onCreateInputConnection(outAttrs);
        // KITKAT is API 19, so only that release and older ones get the flag; it is ORed in after
        // super has filled outAttrs, so the options super set are kept.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        }
        return ic;
    }
}
