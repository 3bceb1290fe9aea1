/*
 * Drives the child-profile screens. For each child, addChild waits for AddChildFragment, types the
 * name and age, taps an avatar by its grid position and taps Next, then waits for
 * ChildListFragment. Between children, the list's add_child button leads back to the add screen.
 * One test finishes with Next and compares the kids the server stored. The other adds three
 * children and checks that the list holds three and hides add_child.
 */
package com.samsung.kidsplay.onboarding;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.host.Host;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The parent adds child profiles, each with a name, an age and an avatar, up to three. */
public class ChildProfilesTest extends AppTest {

    @Test
    public void twoChildrenAreListedAndSynced() {
        String email = "kids-parent@example.com";
        Activity activity = openChildScreen(email);

        addChild(activity, "Mia", "6", 3);
        click(Host.topFragment(activity), R.id.add_child);
        addChild(activity, "Leo", "4", 5);

        View list = Host.topFragment(activity).getView().findViewById(R.id.child_list);
        // containsAll ignores order and any other text shown in the list.
        assertTrue(Host.texts(list).containsAll(List.of("Leo", "Mia")));
        click(Host.topFragment(activity), R.id.next_button);

        // The activity finishing marks the move on to the landing page, and only after that is the
        // server's copy read.
        await("the landing page", activity::isFinishing);
        List<String> kids = sServer.user(email).kids().stream()
                .map(kid -> kid.name() + " " + kid.age() + " " + kid.thumbnailId())
                .collect(Collectors.toList());
        // Each entry is the name, age and thumbnailId. The expected thumbnail ids 5 and 3 equal
        // the grid positions that were tapped. Leo comes before Mia even though he was added
        // second, so the expected order is not the order of adding.
        assertEquals(List.of("Leo 4 5", "Mia 6 3"), kids);
    }

    @Test
    public void noFourthChildCanBeAdded() {
        Activity activity = openChildScreen("kids-limit@example.com");

        addChild(activity, "Mia", "6", 3);
        click(Host.topFragment(activity), R.id.add_child);
        addChild(activity, "Leo", "4", 5);
        click(Host.topFragment(activity), R.id.add_child);
        addChild(activity, "Ava", "8", 7);

        Fragment list = Host.topFragment(activity);
        assertEquals(3, ((RecyclerView) list.getView().findViewById(R.id.child_list)).getAdapter().getItemCount());
        assertFalse(list.getView().findViewById(R.id.add_child).isShown());
    }

    /** Fills the add-child screen, picks the avatar at that place of the grid and taps Next. */
    private static void addChild(Activity activity, String name, String age, int avatar) {
        await("the add-child screen", () -> Host.topFragment(activity) instanceof AddChildFragment);
        View screen = Host.topFragment(activity).getView();
        ((TextView) screen.findViewById(R.id.name)).setText(name);
        ((TextView) screen.findViewById(R.id.age)).setText(age);
        RecyclerView avatars = screen.findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition returns null for a position that has no laid-out
        // holder, so the avatar index must be one that is on screen.
        avatars.findViewHolderForAdapterPosition(avatar).itemView.findViewById(R.id.img_avatar).performClick();
        Host.settle();
        click(Host.topFragment(activity), R.id.next_button);
        await("the child list", () -> Host.topFragment(activity) instanceof ChildListFragment);
    }
}
