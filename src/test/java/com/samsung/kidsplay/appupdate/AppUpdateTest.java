/*
 * Sets the stub server's store version to code 2, starts the app and waits for AppUpdateDialog by
 * its tag. In the optional case the test checks the texts and that the update button opens the
 * store page and records version 2 as skipped. In the forced case it checks that the exit button
 * finishes the starting activity. Each test resets the store version in a finally block so that
 * later tests start without an update offer.
 */
package com.samsung.kidsplay.appupdate;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.host.Host;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** At the start the app asks the store for a newer version and offers it. */
public class AppUpdateTest extends AppTest {

    @Test
    public void newerStoreVersionIsOfferedAndUpdateOpensTheStore() {
        // Version code 2, name "2.0", not forced; the name shows up in the description checked
        // below.
        sServer.setStoreVersion(2, "2.0", false);
        try {
            Activity start = launch();
            AppUpdateDialog dialog = awaitDialog(start);

            assertEquals(start.getString(R.string.app_update_title), text(dialog, R.id.title));
            assertEquals("Version 2.0 brings fixes and improvements.", text(dialog, R.id.description));
            // The may_be_later button shows app_update_btn here and app_mandatory_update_btn in
            // the forced case.
            assertEquals(start.getString(R.string.app_update_btn), text(dialog, R.id.may_be_later));
            assertEquals(start.getString(R.string.update), text(dialog, R.id.btn_update));

            dialog.getView().findViewById(R.id.btn_update).performClick();
            Host.runUntil(() -> true);

            Intent store = shadowOf(start).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // The store is opened through its own URI scheme, followed by the app's package name.
            assertEquals("samsungapps://ProductDetail/" + start.getPackageName(), store.getDataString());
            // The skipped code equals the offered code 2.
            assertEquals(2, session().getSkipAppUpdateVersionCode());
        } finally {
            sServer.setStoreVersion(0, null, false);
        }
    }

    @Test
    public void forcedUpdateOffersExitInsteadOfLater() {
        sServer.setStoreVersion(2, "2.0", true);
        try {
            Activity start = launch();
            AppUpdateDialog dialog = awaitDialog(start);
            assertEquals(start.getString(R.string.app_mandatory_update_title), text(dialog, R.id.title));
            assertEquals(start.getString(R.string.app_mandatory_update_btn), text(dialog, R.id.may_be_later));

            dialog.getView().findViewById(R.id.may_be_later).performClick();
            Host.runUntil(() -> true);

            assertTrue(start.isFinishing());
        } finally {
            sServer.setStoreVersion(0, null, false);
        }
    }

    private static AppUpdateDialog awaitDialog(Activity activity) {
        // The fragment under this tag must be an AppUpdateDialog, or the cast throws
        // ClassCastException.
        return (AppUpdateDialog) dialog(activity, AppUpdateDialog.TAG);
    }

    private static String text(AppUpdateDialog dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }
}
