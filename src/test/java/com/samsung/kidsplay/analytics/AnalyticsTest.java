/*
 * Checks the analytics events that the app writes to the log under the AnalyticsManager tag, read
 * back through Robolectric's ShadowLog. log returns the last line with a given prefix, and json
 * parses the JSON object that starts at the line's first brace. The sign-in test compares the
 * event logged before sign-in, with no user and "logged in" false, with the one logged after,
 * which carries the user id and the parent's super properties. The install test passes attribution
 * data straight to the listener, destroys the landing page to send the profile, and checks which
 * keys reach it.
 */
package com.samsung.kidsplay.analytics;

import android.app.Activity;

import androidx.test.platform.app.InstrumentationRegistry;

import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.LandingPageActivity;
import com.samsung.kidsplay.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The app's analytics events go out (to the log: the app names no analytics service) with the
 * super properties of who uses it, and the install's attribution joins the parent's profile.
 */
public class AnalyticsTest extends AppTest {
    /**
     * Must match the tag the analytics code logs under; with any other tag, log returns null for
     * every prefix.
     */
    private static final String TAG = "AnalyticsManager";

    @Test
    public void signInEventCarriesTheParentsSuperProperties() throws Exception {
        String userId = register("j7.events@example.com", "Secret123");

        Activity start = openSignIn();
        type(start, R.id.sign_in_email, "j7.events@example.com");
        type(start, R.id.sign_in_password, "Secret123");
        click(start, R.id.sign_in_button);
        // The closing quote keeps the prefix exact: "event \"sign in\"" does not match "event
        // \"sign in started\"", because there a space follows "in" instead of the quote.
        await("the sign-in event", () -> log("event \"sign in\"") != null);

        // This event is logged before the sign-in succeeds, so the line still names user null.
        assertTrue(log("event \"sign in started\"").startsWith("event \"sign in started\" user null "));
        assertFalse(json(log("event \"sign in started\"")).getBoolean("logged in"));
        String signIn = log("event \"sign in\"");
        assertTrue(signIn.startsWith("event \"sign in\" user " + userId + " "));
        JSONObject properties = json(signIn);
        assertTrue(properties.getBoolean("sign in successful"));
        assertTrue(properties.getBoolean("logged in"));
        assertEquals(userId, properties.getString("user id"));
        assertEquals("manual", properties.getString("account source"));
        assertEquals("US", properties.getString("territory"));
        assertEquals("no plan", properties.getString("plan status"));
    }

    @Test
    public void installAttributionJoinsTheParentsProfile() throws Exception {
        createAccount("j7.install@example.com", "billing", ann());
        LandingPageActivity landing = startToLanding(true);

        // The attribution service's answer for this install, which its SDK hands to the app's
        // listener; the host has no way to reach that service.
        Map<String, String> conversion = new HashMap<>();
        conversion.put("campaign", "spring");
        conversion.put("media_source", "search");
        conversion.put("af_status", "Non-organic");
        conversion.put("click_time", "2024-03-01 10:00:00");
        // The map is handed to the listener directly; click_time is included so the last assertion
        // can show that keys the profile doesn't map are left out.
        AppsFlyer.INSTANCE.onInstallConversionDataLoaded(conversion);
        // Leaving the landing page sends the profile.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(landing);

        // The prefix ends at "of ", so it matches whatever user id follows; json skips that text
        // up to the first brace.
        JSONObject profile = json(log("people properties of "));
        assertEquals("spring", profile.getString("AF Campaign"));
        assertEquals("search", profile.getString("AF Media Source"));
        assertEquals("Non-organic", profile.getString("AF Status"));
        assertFalse(profile.toString().contains("click_time"));
    }

    /** The latest analytics log line that starts with the prefix, or null. */
    private static String log(String prefix) {
        String found = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(TAG)) {
            if (item.msg.startsWith(prefix)) {
                found = item.msg;
            }
        }
        return found;
    }

    private static JSONObject json(String logLine) throws Exception {
        // Everything before the first '{' is event text; for a line with no brace, indexOf gives
        // -1 and substring throws.
        return new JSONObject(logLine.substring(logLine.indexOf('{')));
    }
}
