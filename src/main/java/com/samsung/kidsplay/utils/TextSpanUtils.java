package com.samsung.kidsplay.utils;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BulletSpan;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Styles parts of a TextView's current text: bold words, links to the web page screen, underline
 * and bullet lists.
 */
public class TextSpanUtils {
    private static final String TAG = TextSpanUtils.class.getSimpleName();

    /**
     * Makes the first occurrence of each word bold. Words not found in the text are skipped.
     */
    public static void setBoldSpan(TextView textView, String[] words) {
        SpannableString text = new SpannableString(textView.getText());
        for (String word : words) {
            int start = indexOf(text, word);
            if (start >= 0) {
                text.setSpan(new StyleSpan(Typeface.BOLD), start, start + word.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(text);
    }

    /**
     * Turns the first occurrence of each title into a link that opens url in WebViewActivity with
     * that title.
     */
    public static void setClickableSpan(TextView textView, String[] titles, final String url) {
        SpannableString text = new SpannableString(textView.getText());
        for (final String title : titles) {
            int start = indexOf(text, title);
            if (start < 0) {
                Ln.w(TAG + " setClickableSpan: '" + title + "' not in the text");
                continue;
            }
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    IntentUtils.launchWebView(widget.getContext(), title, url);
                }
            }, start, start + title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Underlines the whole text.
     */
    public static void setUnderlineSpan(TextView textView) {
        SpannableString text = new SpannableString(textView.getText());
        text.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text);
    }

    /**
     * Appends the items to the text, one bulleted line each.
     */
    public static void setBulletSpan(TextView textView, String[] items) {
        SpannableStringBuilder text = new SpannableStringBuilder(textView.getText());
        for (String item : items) {
            if (text.length() > 0) {
                text.append("\n");
            }
            int start = text.length();
            text.append(item);
            text.setSpan(new BulletSpan(), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
    }

    private static int indexOf(CharSequence text, String word) {
        if (word == null || word.isEmpty()) {
            return -1;
        }
        return text.toString().indexOf(word);
    }
}
