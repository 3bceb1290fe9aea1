/*
 * Opens the create-account screen and taps the legal text's links as a touch would. With a
 * network, the terms link starts WebViewActivity, which shows the link's title and loads the legal
 * URL. With no active network, the privacy link starts ErrorActivity instead, carrying the network
 * error message as its extra.
 */
package com.samsung.kidsplay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.samsung.kidsplay.activities.ErrorActivity;
import com.samsung.kidsplay.host.Host;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The legal links of the create-account screen open the web page screen. */
public class WebPageTest extends AppTest {

    @Test
    public void termsLinkOpensTheLegalPageWithItsTitle() {
        Activity activity = openCreateAccount();
        tapLink(activity, activity.getString(R.string.terms_of_use));

        Activity page = follow(activity, WebViewActivity.class);
        assertEquals(activity.getString(R.string.terms_of_use),
                ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("https://www.legal-portal.example/public/legal/index.html",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void withoutNetworkTheLinkOpensTheErrorScreen() {
        Activity activity = openCreateAccount();
        // A null active network info is how this test makes the device appear offline before the
        // tap.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        tapLink(activity, activity.getString(R.string.privacy_policy));

        // The error screen's start is read from the application's queue of started activities, not
        // from the create-account activity's.
        Intent intent = shadowOf((Application) context()).getNextStartedActivity();
        assertEquals(ErrorActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(activity.getString(R.string.network_error), intent.getStringExtra(ErrorActivity.KEY_ERROR_MESSAGE));
    }

    /** Taps the link on these words of the legal text, as the text's link handling does on a touch. */
    private static void tapLink(Activity activity, String words) {
        TextView legal = activity.findViewById(R.id.textViewPrivacyPolicy);
        Spanned text = (Spanned) legal.getText();
        // Exactly one clickable span must cover the range of these words, so none or several
        // overlapping links fail the test.
        int at = text.toString().indexOf(words);
        ClickableSpan[] links = text.getSpans(at, at + words.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // Calling onClick directly skips touch dispatch and hit testing but runs the same handler
        // the link runs, with the text view as its view.
        links[0].onClick(legal);
        Host.settle();
    }
}
