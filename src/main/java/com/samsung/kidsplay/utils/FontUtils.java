/*
 * Loads typefaces from app assets and applies text styles to TextViews. Only paths containing
 * VARELA_ROUND produce a typeface: it is created once, kept in a static field until flush clears
 * it, and any other path yields null. setTextViewFont applies a style resource first, then the
 * font. It uses CustomFontTextView's own setter when the view is one.
 */
package com.samsung.kidsplay.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.views.CustomFontTextView;

public class FontUtils {

    public static final String VARELA_ROUND = "font/varela_round.ttf";
    private static Typeface varelaRound;

    public static Typeface getFontTypeFace(Context context, String fontPath) {
        Typeface typeface = null;
        // The match uses contains, not equals, so any path that includes the constant, such as one
        // with a prefix, maps to the same cached typeface.
        if (fontPath.contains(VARELA_ROUND)) {
            if (varelaRound == null)
                varelaRound = makeFont(fontPath);
            typeface = varelaRound;
        }
        return typeface;
    }

    private static Typeface makeFont(String fontPath) {
        Typeface typeface = null;
        try {
            typeface = Typeface.createFromAsset(SKApplication.getInstance().getApplicationContext().getAssets(), fontPath);
        } catch (Exception e) {
            // On failure makeFont returns null, so the cache stays empty and the next
            // getFontTypeFace call tries to load it again.
            Ln.e("Could not get typeface: " + e.getMessage());
        }
        return typeface;
    }

    public static void flush() {
        varelaRound = null;
    }

    public static void setTextViewFont(Context context, TextView view, int styleResId, String fontPath) {
        // setTextAppearance(int) exists only from API 23 (M); older releases need the Context
        // overload.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            view.setTextAppearance(context, styleResId);
        } else {
            view.setTextAppearance(styleResId);
        }
        // The font is set after the style because setTextAppearance can set a typeface of its own,
        // which would otherwise replace the custom font.
        if (view instanceof CustomFontTextView) {
            ((CustomFontTextView) view).setCustomFont(context, fontPath);
        } else {
            view.setTypeface(FontUtils.getFontTypeFace(context, fontPath));
        }
    }

}
