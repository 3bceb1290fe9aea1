package com.samsung.kidsplay;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.samsung.kidsplay.adapter.LandingPageFragAdapter;
import com.samsung.kidsplay.dialog.PinDialerDialogFragment;
import com.samsung.kidsplay.host.Host;
import com.samsung.kidsplay.onboarding.AvatarIcons;
import com.samsung.kidsplay.onboarding.LandingPageFragment;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.rest.models.sync.SSOInfo;
import com.samsung.kidsplay.rest.models.sync.SyncRequest;
import com.samsung.kidsplay.utils.KidsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19: the landing page opens with its tabs for the active child. */
public class LandingPageTest extends AppTest {

    @Test
    public void opensWithTabsForTheActiveChild() {
        Activity landing = startSignedIn("landing@example.com");

        TabLayout tabs = landing.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(Arrays.asList(landing.getString(R.string.my_stuff), landing.getString(R.string.books),
                landing.getString(R.string.videos), landing.getString(R.string.games),
                landing.getString(R.string.featured)), titles);
        assertEquals(LandingPageFragment.TAB_POS_FEATURED, tabs.getSelectedTabPosition());
        assertEquals("Ann", ((TextView) landing.findViewById(R.id.active_kid_name)).getText().toString());
        ImageView myStuffIcon = tabs.getTabAt(LandingPageFragment.TAB_POS_MY_STUFF).getCustomView()
                .findViewById(R.id.selected_image);
        assertEquals((int) AvatarIcons.mThumbnailNo[2], shadowOf(myStuffIcon.getDrawable()).getCreatedFromResId());
        // No subscription yet: the subscription drawer offers the free trial.
        assertTrue(Host.texts(landing.findViewById(R.id.bottom_sheet_container))
                .contains(landing.getString(R.string.start_trial)));

        tabs.getTabAt(LandingPageFragment.TAB_POS_GAMES).view.performClick();
        Host.settle();

        ViewPager pages = landing.findViewById(R.id.viewPager);
        assertEquals(LandingPageFragment.TAB_POS_GAMES, pages.getCurrentItem());
        // The bundled catalog's games tab has one page, "All Games", with six games.
        RecyclerView rows = ((LandingPageFragAdapter) pages.getAdapter()).getPageFrag(pages.getCurrentItem())
                .getView().findViewById(R.id.categories_list);
        View row = rows.getChildAt(0);
        assertEquals("All Games", ((TextView) row.findViewById(R.id.itemTitle)).getText().toString());
        assertEquals(6, ((RecyclerView) row.findViewById(R.id.recycler_view_list)).getAdapter().getItemCount());
    }

    @Test
    public void switchingTheChildAsksForTheParentPin() {
        Activity landing = startSignedIn("switch@example.com");

        click(landing, R.id.hamburger_menu);
        RecyclerView profiles = landing.findViewById(R.id.profile_list);
        TextView ben = profiles.getChildAt(1).findViewById(R.id.txt_child_name);
        assertEquals("Ben", ben.getText().toString());
        ben.performClick();
        Host.settle();

        PinDialerDialogFragment pin = (PinDialerDialogFragment) ((FragmentActivity) landing)
                .getSupportFragmentManager().findFragmentByTag(PinDialerDialogFragment.TAG);
        assertTrue("the PIN dialer shows", pin != null && pin.isVisible());
        assertEquals("Ann", ((TextView) landing.findViewById(R.id.active_kid_name)).getText().toString());

        for (int digit : new int[] {R.id.num_1, R.id.num_2, R.id.num_3, R.id.num_4}) {
            pin.getView().findViewById(digit).performClick();
            Host.settle();
        }
        await("the switch to Ben",
                () -> "Ben".equals(((TextView) landing.findViewById(R.id.active_kid_name)).getText().toString()));
    }

    /**
     * An account on the server with PIN 1234 and two children, Ann and Ben, as onboarding on a
     * phone leaves it (no subscription yet, so the state is billing); the app signed in to it,
     * started from its icon and followed to the landing page.
     */
    private static Activity startSignedIn(String email) {
        SyncRequest sync = new SyncRequest();
        SSOInfo sso = new SSOInfo();
        sso.setUser_id(signUp(email));
        sso.setEmail_id(email);
        sync.setSso(sso);
        sync.setKids(new Kid[] {KidsUtils.getKidObject("Ann", 5, 2), KidsUtils.getKidObject("Ben", 7, 4)});
        sync.setPin("1234");
        sync.setOnboarding_state("billing");
        post("api/v4/fingerprint/sync", sync);

        Activity start = launch();
        await("the landing page", start::isFinishing);
        Activity landing = Robolectric.buildActivity(LandingPageActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        Host.settle();
        return landing;
    }
}
