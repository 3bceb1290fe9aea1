package com.samsung.kidsplay.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.LandingPageActivity;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.host.Host;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.rest.models.sync.SSOInfo;
import com.samsung.kidsplay.rest.models.sync.SyncRequest;
import com.samsung.kidsplay.utils.KidsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J28: the active child's avatar is changed from the drawer and synced to the server. */
public class ChangeAvatarTest extends AppTest {

    @Test
    public void savedAvatarIsSyncedToTheServer() {
        Activity screen = openChangeAvatar("j28.avatar@example.com");
        pickAvatar(screen, 5);
        click(screen, R.id.save);

        await("the screen to close", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(5, sServer.user("j28.avatar@example.com").kids().get(0).thumbnailId());
    }

    @Test
    public void withoutNetworkSavingOpensTheErrorScreen() {
        Activity screen = openChangeAvatar("j28.offline@example.com");
        pickAvatar(screen, 5);
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        click(screen, R.id.save);

        Intent intent = shadowOf((Application) context()).getNextStartedActivity();
        assertEquals(ErrorActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(screen.isFinishing());
        assertEquals(2, sServer.user("j28.offline@example.com").kids().get(0).thumbnailId());
    }

    private static void pickAvatar(Activity screen, int position) {
        RecyclerView avatars = screen.findViewById(R.id.recycler_view);
        avatars.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_avatar).performClick();
        Host.settle();
    }

    /**
     * An account with one child, Ann, whose avatar is the second of the grid; the app signed in to
     * it and followed to the landing page, where a tap on Ann in the drawer opens her avatar screen.
     */
    private static Activity openChangeAvatar(String email) {
        SyncRequest sync = new SyncRequest();
        SSOInfo sso = new SSOInfo();
        sso.setUser_id(signUp(email));
        sso.setEmail_id(email);
        sync.setSso(sso);
        sync.setKids(new Kid[] {KidsUtils.getKidObject("Ann", 5, 2)});
        sync.setPin("1234");
        sync.setOnboarding_state("billing");
        post("api/v4/fingerprint/sync", sync);

        Activity start = launch();
        await("the landing page", start::isFinishing);
        Activity landing = Robolectric.buildActivity(LandingPageActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        Host.settle();

        click(landing, R.id.hamburger_menu);
        RecyclerView profiles = landing.findViewById(R.id.profile_list);
        profiles.getChildAt(0).findViewById(R.id.txt_child_name).performClick();
        Host.settle();
        Intent intent = shadowOf(landing).getNextStartedActivity();
        assertEquals(ChangeAvatarActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(ChangeAvatarActivity.class, intent).setup().get();
        Host.settle();
        assertTrue(screen.findViewById(R.id.avatar).isShown());
        return screen;
    }
}
