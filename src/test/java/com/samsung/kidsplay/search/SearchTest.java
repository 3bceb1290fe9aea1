package com.samsung.kidsplay.search;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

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

/** J24: a search term finds the catalog's games and books by tag and the server's videos. */
public class SearchTest extends AppTest {

    @Test
    public void aTermFindsGamesBooksAndVideos() {
        Activity search = openSearch("search@example.com", "animals");

        // No catalog name holds "animals"; by tag it finds one game (Counting Farm) and one book
        // (Bugs in the Garden). The server has five videos named or tagged "animals".
        assertEquals(1, count(search, R.id.games_results));
        assertEquals(1, count(search, R.id.books_results));
        assertEquals(5, count(search, R.id.video_results));
        assertFalse(search.findViewById(R.id.no_results).isShown());
    }

    @Test
    public void aTermThatFindsNothingSaysSo() {
        Activity search = openSearch("search-none@example.com", "zebras");

        assertTrue(search.findViewById(R.id.no_results).isShown());
        assertEquals(search.getString(R.string.no_results_title),
                ((TextView) search.findViewById(R.id.sorry_text)).getText().toString());
        assertFalse(search.findViewById(R.id.results).isShown());
    }

    /** Starts signed in, taps search on the landing page, types the term and searches. */
    private static Activity openSearch(String email, String term) {
        Activity landing = startSignedIn(email);
        click(landing, R.id.search);
        Activity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(landing).getNextStartedActivity()).setup().get();
        Host.settle();
        type(search, R.id.search_text, term);
        click(search, R.id.search_button_icon);
        await("the results", () -> search.findViewById(R.id.results).isShown()
                || search.findViewById(R.id.no_results).isShown());
        return search;
    }

    /** The number of results the row shows. */
    private static int count(Activity search, int row) {
        View view = search.findViewById(row);
        assertTrue(view.isShown());
        return ((RecyclerView) view.findViewById(R.id.recycler_view_list)).getAdapter().getItemCount();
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
