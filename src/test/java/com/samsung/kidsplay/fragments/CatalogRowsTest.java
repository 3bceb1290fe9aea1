/*
 * Signs a parent in with the child Ann, then selects the featured, games and books tabs in turn.
 * For each tab it checks that the pager moved there and that the tab's first row has the expected
 * title and item count. The featured row's list is kept so that its first item's icon can be
 * awaited until it is no longer the placeholder drawable.
 */
package com.samsung.kidsplay.fragments;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.onboarding.LandingPageFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The featured, games and books tabs show the catalog's rows, with icons from the app's AssetProvider. */
public class CatalogRowsTest extends AppTest {

    @Test
    public void tabsShowTheCatalogRowsWithTheirIcons() {
        Activity landing = startSignedIn("rows@example.com", ann());

        // The bundled catalog: "Our Picks" holds two games and two books; six games; six books.
        RecyclerView picks = firstRow(landing, LandingPageFragment.TAB_POS_FEATURED, "Our Picks", 4);
        firstRow(landing, LandingPageFragment.TAB_POS_GAMES, "All Games", 6);
        firstRow(landing, LandingPageFragment.TAB_POS_BOOKS, "All Books", 6);

        // The first pick's icon, catalog/button/g101_over@2x.png, is loaded through
        // content://<package>.AssetProvider/ and replaces the placeholder.
        ImageView icon = picks.getChildAt(0).findViewById(R.id.itemImage);
        // getCreatedFromResId gives the resource id a drawable was inflated from. While it still
        // equals R.drawable.games, the placeholder is showing, so any other value means the loaded
        // icon has replaced it.
        await("the icon", () -> shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.games);
    }

    /** Selects the tab and checks its first row; returns that row's list of items. */
    private static RecyclerView firstRow(Activity landing, int tab, String title, int items) {
        selectTab(landing, tab);
        assertEquals(tab, ((ViewPager) landing.findViewById(R.id.viewPager)).getCurrentItem());
        // getChildAt indexes attached views, so child 0 is the first row only while the tab's list
        // is unscrolled.
        View row = rows(landing, tab).getChildAt(0);
        assertEquals(title, ((TextView) row.findViewById(R.id.itemTitle)).getText().toString());
        RecyclerView list = row.findViewById(R.id.recycler_view_list);
        // This counts the adapter's items rather than the visible children, so items scrolled off
        // screen are still counted.
        assertEquals(items, list.getAdapter().getItemCount());
        return list;
    }
}
