/*
 * A toggle button, built on the framework ToggleButton rather than an AppCompat widget, whose
 * typeface is named in XML and resolved through FontUtils. Constructors given an attribute set
 * apply that font through setCustomFont; the public overload lets code change it later and returns
 * whether a typeface was set.
 */
package com.samsung.kidsplay.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.utils.FontUtils;

public class CustomFontToggleButton extends ToggleButton {

    public CustomFontToggleButton(Context context) {
        super(context);
    }

    public CustomFontToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public CustomFontToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomFont(context, attrs);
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

        // The null-lookup guard applies only in the layout editor; on a device, a non-null name
        // always leads to setTypeface with the lookup result.
        boolean invalid = isInEditMode() && (typeface == null);
        if (invalid) {
            return false;
        }
        setTypeface(typeface);
        return true;
    }
}
