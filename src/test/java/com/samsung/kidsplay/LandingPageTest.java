/*
 * Starts the app signed in with two children and checks the landing page. The first test reads the
 * tab titles and the selected tab, the active child's name and avatar, the subscription drawer and
 * the games tab's content. The second taps the other child in the drawer and checks that the
 * switch waits for the parent PIN.
 */
package com.samsung.kidsplay;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.samsung.kidsplay.dialog.PinDialerDialogFragment;
import com.samsung.kidsplay.host.Host;
import com.samsung.kidsplay.onboarding.AvatarIcons;
import com.samsung.kidsplay.onboarding.LandingPageFragment;
import com.samsung.kidsplay.utils.KidsUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The landing page opens with its tabs for the active child. */
public class LandingPageTest extends AppTest {

    @Test
    public void opensWithTabsForTheActiveChild() {
        Activity landing = startSignedIn("landing@example.com", ann(), KidsUtils.getKidObject("Ben", 7, 4));

        TabLayout tabs = landing.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        // Order matters as well as content: the collected titles must equal these five in tab
        // order.
        assertEquals(Arrays.asList(landing.getString(R.string.my_stuff), landing.getString(R.string.books),
                landing.getString(R.string.videos), landing.getString(R.string.games),
                landing.getString(R.string.featured)), titles);
        // The page opens on the featured tab, not on the first tab.
        assertEquals(LandingPageFragment.TAB_POS_FEATURED, tabs.getSelectedTabPosition());
        assertEquals("Ann", text(landing, R.id.active_kid_name));
        ImageView myStuffIcon = tabs.getTabAt(LandingPageFragment.TAB_POS_MY_STUFF).getCustomView()
                .findViewById(R.id.selected_image);
        // The tab icon is checked by the resource id its drawable was created from, which must be
        // the thumbnail at index 2 of AvatarIcons.mThumbnailNo.
        assertEquals((int) AvatarIcons.mThumbnailNo[2], shadowOf(myStuffIcon.getDrawable()).getCreatedFromResId());
        // No subscription yet: the subscription drawer offers the free trial.
        assertTrue(Host.texts(landing.findViewById(R.id.bottom_sheet_container))
                .contains(landing.getString(R.string.start_trial)));

        selectTab(landing, LandingPageFragment.TAB_POS_GAMES);

        ViewPager pages = landing.findViewById(R.id.viewPager);
        assertEquals(LandingPageFragment.TAB_POS_GAMES, pages.getCurrentItem());
        // The bundled catalog's games tab has one page, "All Games", with six games.
        RecyclerView rows = rows(landing, pages.getCurrentItem());
        // Only the first row is read. Its inner list's adapter count gives the number of games on
        // that row.
        View row = rows.getChildAt(0);
        assertEquals("All Games", ((TextView) row.findViewById(R.id.itemTitle)).getText().toString());
        assertEquals(6, ((RecyclerView) row.findViewById(R.id.recycler_view_list)).getAdapter().getItemCount());
    }

    @Test
    public void switchingTheChildAsksForTheParentPin() {
        Activity landing = startSignedIn("switch@example.com", ann(), KidsUtils.getKidObject("Ben", 7, 4));

        openDrawer(landing);
        RecyclerView profiles = landing.findViewById(R.id.profile_list);
        // Position 1 in the profile list is taken to be the second child. The name check on the
        // next line fails the test if that order differs.
        TextView ben = profiles.getChildAt(1).findViewById(R.id.txt_child_name);
        assertEquals("Ben", ben.getText().toString());
        ben.performClick();
        Host.settle();

        PinDialerDialogFragment pin = (PinDialerDialogFragment) dialog(landing, PinDialerDialogFragment.TAG);
        // Right after the tap, with the dialer up, the first child is still active, which shows
        // the switch waits for the PIN.
        assertEquals("Ann", text(landing, R.id.active_kid_name));

        enterPin(pin, PIN);
        // Polled with await, so the name may change at any point after the PIN rather than at
        // once.
        await("the switch to Ben", () -> "Ben".equals(text(landing, R.id.active_kid_name)));
    }
}
