/*
 * A text view whose typeface is named in XML and resolved through FontUtils; it shares its
 * styleable, CustomFontTextView, with the other custom-font widgets in this package. The
 * attribute-set constructors read the name and call the public setCustomFont, while the
 * context-only constructor leaves the default typeface.
 */
package com.samsung.kidsplay.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.utils.FontUtils;

public class CustomFontTextView extends AppCompatTextView {

    public CustomFontTextView(Context context) {
        super(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);
        // getString returns null when the attribute is missing, which makes setCustomFont return
        // false and leave the current typeface.
        String customFont = a.getString(0);
        setCustomFont(context, customFont);
        a.recycle();
    }

    public boolean setCustomFont(Context context, String customFontName) {
        if(customFontName == null) { return false; }
        Typeface typeface = FontUtils.getFontTypeFace(context, customFontName);

        boolean invalid = isInEditMode() && (typeface == null);
        if (invalid) {
            return false;
        }
        setTypeface(typeface);
        return true;
    }
}
