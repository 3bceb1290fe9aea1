/*
 * Runs a search from the search screen and counts what each result row shows. openSearch signs in,
 * goes from the landing page to SearchActivity, types the term and waits until either the results
 * or the no-results view appears. count then reads the size of the row's list adapter. A term with
 * matches must show rows and hide the no-results view; a term without matches must do the reverse.
 */
package com.samsung.kidsplay.search;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A search term finds the catalog's games and books by tag and the server's videos. */
public class SearchTest extends AppTest {

    @Test
    public void aTermFindsGamesBooksAndVideos() {
        Activity search = openSearch("search@example.com", "animals");

        // No catalog name holds "animals"; by tag it finds one game (Counting Farm) and one book
        // (Bugs in the Garden). The server has five videos named or tagged "animals".
        assertEquals(1, count(search, R.id.games_results));
        assertEquals(1, count(search, R.id.books_results));
        assertEquals(5, count(search, R.id.video_results));
        // With matches, the no-results view stays hidden even though the rows are shown.
        assertFalse(search.findViewById(R.id.no_results).isShown());
    }

    @Test
    public void aTermThatFindsNothingSaysSo() {
        Activity search = openSearch("search-none@example.com", "zebras");

        assertTrue(search.findViewById(R.id.no_results).isShown());
        assertEquals(search.getString(R.string.no_results_title),
                ((TextView) search.findViewById(R.id.sorry_text)).getText().toString());
        // The results container is hidden when nothing matched, so the two views never show
        // together here.
        assertFalse(search.findViewById(R.id.results).isShown());
    }

    /** Starts signed in, taps search on the landing page, types the term and searches. */
    private static Activity openSearch(String email, String term) {
        Activity landing = startSignedIn(email, ann());
        click(landing, R.id.search);
        Activity search = follow(landing, SearchActivity.class);
        type(search, R.id.search_text, term);
        click(search, R.id.search_button_icon);
        // Search finishes asynchronously; waiting on either view covers both outcomes without
        // knowing which one will come.
        await("the results", () -> search.findViewById(R.id.results).isShown()
                || search.findViewById(R.id.no_results).isShown());
        return search;
    }

    /** The number of results the row shows. */
    private static int count(Activity search, int row) {
        View view = search.findViewById(row);
        // A hidden row fails here instead of returning a stale count from its adapter.
        assertTrue(view.isShown());
        return ((RecyclerView) view.findViewById(R.id.recycler_view_list)).getAdapter().getItemCount();
    }
}
