/*
 * Each test signs in a new account with the child Ann and gets the videos tab's list of category
 * rows. A row's title comes from its itemTitle, and its video count comes from its inner list's
 * adapter, so the count includes videos not on screen.
 */
package com.samsung.kidsplay.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The videos tab shows the server's video categories, each with its playlist's videos. */
public class VideosTabTest extends AppTest {

    @Test
    public void showsTheServersCategoriesWithTheirVideos() {
        RecyclerView rows = openVideosTab("j21.videos@example.com");

        // The server's configuration lists four categories; the first two fill the screen.
        assertEquals(4, rows.getAdapter().getItemCount());
        // getChildAt indexes attached views, so rows 0 and 1 are the first two categories only
        // while the list is unscrolled.
        assertEquals("Animals", title(rows.getChildAt(0)));
        assertEquals("Songs", title(rows.getChildAt(1)));
        assertEquals(3, videoCount(rows.getChildAt(0)));
    }

    @Test
    public void videosTaggedExcludeAreLeftOut() {
        RecyclerView rows = openVideosTab("j21.exclude@example.com");

        // The server's "Just for fun" playlist holds three videos, one of them tagged "exclude".
        View funRow = scrollTo(rows, 3);
        assertEquals("Just for fun", title(funRow));
        assertEquals(2, videoCount(funRow));
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.itemTitle)).getText().toString();
    }

    private static int videoCount(View row) {
        return ((RecyclerView) row.findViewById(R.id.recycler_view_list)).getAdapter().getItemCount();
    }

    /** An account with PIN 1234 and one child, Ann, signed in and followed to the landing page's videos tab. */
    private static RecyclerView openVideosTab(String email) {
        return videoCategories(startSignedIn(email, ann()));
    }
}
