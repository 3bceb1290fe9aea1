/*
 * A radio button that takes its typeface from a font name in XML, resolved through FontUtils. Both
 * attribute-set constructors read the first CustomFontTextView attribute and pass it to the public
 * setCustomFont, which callers may also use to change the font later; the context-only constructor
 * applies no font.
 */
package com.samsung.kidsplay.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.utils.FontUtils;

public class CustomFontRadioButton extends AppCompatRadioButton {

    public CustomFontRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomFont(context, attrs);

    }

    public CustomFontRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);

    }

    public CustomFontRadioButton(Context context) {
        super(context);

    }

    private void setCustomFont(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);
        String customFont = a.getString(0);
        setCustomFont(context, customFont);
        a.recycle();
    }

    public boolean setCustomFont(Context context, String customFontName) {
        if(customFontName == null) { return false; }
        Typeface typeface = FontUtils.getFontTypeFace(context, customFontName);

        // false means nothing was applied: the name was null, or the lookup gave null while
        // rendering in the layout editor; outside the editor the lookup result is applied as is.
        boolean invalid = isInEditMode() && (typeface == null);
        if (invalid) {
            return false;
        }
        setTypeface(typeface);
        return true;
    }
}
