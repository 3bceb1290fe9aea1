package com.samsung.kidsplay.onboarding;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.host.Host;
import com.samsung.kidsplay.stubserver.StubServer;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J15: the parent adds child profiles, each with a name, an age and an avatar, up to three. */
public class ChildProfilesTest extends AppTest {

    @Test
    public void twoChildrenAreListedAndSynced() {
        String email = "kids-parent@example.com";
        Activity activity = openChildScreen(email);

        addChild(activity, "Mia", "6", 3);
        tap(Host.topFragment(activity), R.id.add_child);
        addChild(activity, "Leo", "4", 5);

        View list = Host.topFragment(activity).getView().findViewById(R.id.child_list);
        assertTrue(Host.texts(list).containsAll(List.of("Leo", "Mia")));
        tap(Host.topFragment(activity), R.id.next_button);

        await("the landing page", activity::isFinishing);
        List<String> kids = sServer.user(email).kids().stream()
                .map(kid -> kid.name() + " " + kid.age() + " " + kid.thumbnailId())
                .collect(Collectors.toList());
        assertEquals(List.of("Leo 4 5", "Mia 6 3"), kids);
    }

    @Test
    public void noFourthChildCanBeAdded() {
        Activity activity = openChildScreen("kids-limit@example.com");

        addChild(activity, "Mia", "6", 3);
        tap(Host.topFragment(activity), R.id.add_child);
        addChild(activity, "Leo", "4", 5);
        tap(Host.topFragment(activity), R.id.add_child);
        addChild(activity, "Ava", "8", 7);

        Fragment list = Host.topFragment(activity);
        assertEquals(3, ((RecyclerView) list.getView().findViewById(R.id.child_list)).getAdapter().getItemCount());
        assertFalse(list.getView().findViewById(R.id.add_child).isShown());
    }

    /** A new account with its PIN on the server, signed in as the PIN step leaves it. */
    private static Activity openChildScreen(String email) {
        String userId = signUp(email);
        JsonObject sso = new JsonObject();
        sso.addProperty("email_id", email);
        sso.addProperty("user_id", userId);
        JsonObject sync = new JsonObject();
        sync.add("sso", sso);
        sync.addProperty("pin", "2580");
        sync.addProperty("onboarding_state", OnboardingState.createchild.toString());
        post("api/v4/fingerprint/sync", sync);
        session().setLocalPin("2580");
        session().setServerPin("2580");

        Activity activity = launch();
        await("the add-child screen", () -> Host.topFragment(activity) instanceof AddChildFragment);
        return activity;
    }

    /** Fills the add-child screen, picks the avatar at that place of the grid and taps Next. */
    private static void addChild(Activity activity, String name, String age, int avatar) {
        await("the add-child screen", () -> Host.topFragment(activity) instanceof AddChildFragment);
        View screen = Host.topFragment(activity).getView();
        ((TextView) screen.findViewById(R.id.name)).setText(name);
        ((TextView) screen.findViewById(R.id.age)).setText(age);
        RecyclerView avatars = screen.findViewById(R.id.recycler_view);
        avatars.findViewHolderForAdapterPosition(avatar).itemView.findViewById(R.id.img_avatar).performClick();
        Host.settle();
        tap(Host.topFragment(activity), R.id.next_button);
        await("the child list", () -> Host.topFragment(activity) instanceof ChildListFragment);
    }

    private static void tap(Fragment fragment, int id) {
        View view = fragment.getView().findViewById(id);
        assertTrue("not shown: " + view.getResources().getResourceEntryName(id), view.isShown() && view.isEnabled());
        view.performClick();
        Host.settle();
    }
}
