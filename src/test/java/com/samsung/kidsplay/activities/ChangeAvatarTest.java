/*
 * Tests the avatar screen end to end against the stub server. openChangeAvatar signs an account
 * in, taps the child's name in the drawer and follows the started activity, and each test then
 * picks avatar 5 and saves. The online test waits for the screen to finish and reads the child's
 * thumbnail id back from sServer. The offline test clears the active network first, so the save
 * starts ErrorActivity instead, the screen stays open and the server keeps the starting id 2.
 */
package com.samsung.kidsplay.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.host.Host;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The active child's avatar is changed from the drawer and synced to the server. */
public class ChangeAvatarTest extends AppTest {

    @Test
    public void savedAvatarIsSyncedToTheServer() {
        Activity screen = openChangeAvatar("j28.avatar@example.com");
        pickAvatar(screen, 5);
        click(screen, R.id.save);

        await("the screen to close", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The account has one child, so kids().get(0) is that child, and 5 here means the save
        // replaced the starting value 2.
        assertEquals(5, sServer.user("j28.avatar@example.com").kids().get(0).thumbnailId());
    }

    @Test
    public void withoutNetworkSavingOpensTheErrorScreen() {
        Activity screen = openChangeAvatar("j28.offline@example.com");
        pickAvatar(screen, 5);
        // The network is cleared after the pick and before the save, so opening the screen still
        // ran online and only the save sees no connection.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        click(screen, R.id.save);

        Intent intent = shadowOf((Application) context()).getNextStartedActivity();
        assertEquals(ErrorActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(screen.isFinishing());
        assertEquals(2, sServer.user("j28.offline@example.com").kids().get(0).thumbnailId());
    }

    /**
     * An account with one child, Ann, whose avatar is the second of the grid; the app signed in to
     * it and followed to the landing page, where a tap on Ann in the drawer opens her avatar screen.
     */
    private static Activity openChangeAvatar(String email) {
        Activity landing = startSignedIn(email, ann());
        openDrawer(landing);
        RecyclerView profiles = landing.findViewById(R.id.profile_list);
        // The account's only child sits at position 0, so the first drawer row is that child's
        // profile.
        profiles.getChildAt(0).findViewById(R.id.txt_child_name).performClick();
        Host.settle();
        Activity screen = follow(landing, ChangeAvatarActivity.class);
        assertTrue(screen.findViewById(R.id.avatar).isShown());
        return screen;
    }
}
