package com.samsung.kidsplay.fragments;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.LandingPageActivity;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.adapter.LandingPageFragAdapter;
import com.samsung.kidsplay.host.Host;
import com.samsung.kidsplay.onboarding.LandingPageFragment;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.rest.models.sync.SSOInfo;
import com.samsung.kidsplay.rest.models.sync.SyncRequest;
import com.samsung.kidsplay.utils.KidsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J20: the featured, games and books tabs show the catalog's rows, with icons from the app's AssetProvider. */
public class CatalogRowsTest extends AppTest {

    @Test
    public void tabsShowTheCatalogRowsWithTheirIcons() {
        Activity landing = startSignedIn("rows@example.com");

        // The bundled catalog: "Our Picks" holds two games and two books; six games; six books.
        RecyclerView picks = firstRow(landing, LandingPageFragment.TAB_POS_FEATURED, "Our Picks", 4);
        firstRow(landing, LandingPageFragment.TAB_POS_GAMES, "All Games", 6);
        firstRow(landing, LandingPageFragment.TAB_POS_BOOKS, "All Books", 6);

        // The first pick's icon, catalog/button/g101_over@2x.png, is loaded through
        // content://<package>.AssetProvider/ and replaces the placeholder.
        ImageView icon = picks.getChildAt(0).findViewById(R.id.itemImage);
        await("the icon", () -> shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.games);
    }

    /** Selects the tab and checks its first row; returns that row's list of items. */
    private static RecyclerView firstRow(Activity landing, int tab, String title, int items) {
        TabLayout tabs = landing.findViewById(R.id.tabLayout);
        tabs.getTabAt(tab).view.performClick();
        Host.settle();
        ViewPager pages = landing.findViewById(R.id.viewPager);
        assertEquals(tab, pages.getCurrentItem());
        RecyclerView rows = ((LandingPageFragAdapter) pages.getAdapter()).getPageFrag(tab).getView()
                .findViewById(R.id.categories_list);
        View row = rows.getChildAt(0);
        assertEquals(title, ((TextView) row.findViewById(R.id.itemTitle)).getText().toString());
        RecyclerView list = row.findViewById(R.id.recycler_view_list);
        assertEquals(items, list.getAdapter().getItemCount());
        return list;
    }

    /** An account with PIN and one child on the server, signed in and followed to the landing page. */
    private static Activity startSignedIn(String email) {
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
        return landing;
    }
}
