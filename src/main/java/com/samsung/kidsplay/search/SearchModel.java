/*
 * Holds the latest catalog-and-video search result in LiveData for the search screen and runs
 * searches on an AsyncTask. doSearch cancels any running task, records the search type and starts
 * a SearchTask. The task searches the catalog by tag, then the games catalog, then the video API,
 * all off the main thread. When the task completes uncancelled, onPostExecute calls
 * dispatchResults on the main thread, which publishes the SearchResult to observers and logs an
 * analytics event whose type comes from mSearchType. Until a result is published, the getters fall
 * back to shared empty values.
 */
package com.samsung.kidsplay.search;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.samsung.kidsplay.analytics.AnalyticsManager;
import com.samsung.kidsplay.rest.models.BrightCoveVideoSearch;
import com.samsung.kidsplay.rest.models.CatalogItem;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.webapis.BrightCoveVideoSearchAPISync;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * This architecture components view model {@link SearchModel} stores the result
 * of the last {@link SearchTask} using a {@link MutableLiveData} field, and
 * allows {@link SearchResultsFragment} instances to subscribe for its updates,
 *
 * It always starts a new {@link SearchTask} to search for new results for a query.
 *
 * If a {@link SearchResultsFragment} was killed, it will be nonetheless
 * notified using the {@link MutableLiveData} when the {@link SearchTask}
 * finishes, and that fragment was recreated
 *
 * Note that the view model has to be initialized in the fragment's hosting
 * activity as follows:
 *
 *   searchViewModel = ViewModelProviders.of(getActivity()).get(SearchModel.class);
 * </pre>
 */

public class SearchModel extends AndroidViewModel {

    /**
     * Upper bound sent with the video request, and the base for how many more catalog items each
     * tag may still take.
     */
    public static final int MAX_RESULT_COUNT = 20;
    public static final String TAG_BOOKS = "books";
    public static final String TAG_GAMES = "games";
    /**
     * These fallbacks are static and shared by every model instance, so callers must not modify
     * what the getters return before a result exists.
     */
    private static final String emptyQuery = "";
    private static final List<CatalogItem> emptyResult = Collections.emptyList();
    private static final BrightCoveVideoSearch emptyVideoResult = new BrightCoveVideoSearch();

    /**
     * Marks the shared empty video result as successful and from search, so having no result looks
     * like an empty successful search rather than a failed one.
     */
    static
    {
        emptyVideoResult.setSuccess(true);
        emptyVideoResult.setFromSearch(true);
    }

    /**
     * Origin of a search; it is used only in the analytics event and is reset to NONE after each
     * dispatch.
     */
    enum SEARCH_TYPE {VISUAL, TEXT, VOICE, AUTO_FILL, NONE}

    /**
     * Holds no value until the first set, which is why hasResult checks getValue.
     */
    private MutableLiveData<SearchResult> result = new MutableLiveData<>();
    private SEARCH_TYPE mSearchType = SEARCH_TYPE.NONE;
    /**
     * Only the most recent task is tracked; starting a new search cancels the previous one.
     */
    private SearchTask mSearchTask;

    public SearchModel(Application application) {
        super(application);
    }

    /**
     * LiveData delivers to the observer only while the owner is at least started, and removes it
     * when the owner is destroyed.
     */
    void doObserve(LifecycleOwner owner, Observer observer){
        result.observe(owner, observer);
    }

    /**
     * setValue must run on the main thread; dispatchResults calls it from onPostExecute, which
     * meets that.
     */
    void set(SearchResult resultNew){
        result.setValue(resultNew);
    }

    /**
     * Empties the current SearchResult in place without notifying observers. Afterwards its query
     * and video result are null, so getQuery and getVideoResult return null rather than the empty
     * fallbacks.
     */
    void clear(){
        SearchResult searchResult = result.getValue();
        if (searchResult != null)
            searchResult.clear();
    }

    void clearIfNeeded(){
        if (hasResult()){
            clear();
            // Setting the same object again is what notifies observers, since clear() only mutates
            // it.
            result.setValue(result.getValue());
        }
    }

    boolean hasResult(){
        return result != null && result.getValue() != null;
    }

    boolean hasBooks(){
        return getBookCount() > 0;
    }

    boolean hasGames(){
        return getGameCount() > 0;
    }

    boolean hasVideos() { return getVideoCount() > 0; }

    int getBookCount(){
        SearchResult searchResult = result.getValue();
        if (searchResult != null){
            return searchResult.getBookCount();
        }
        return 0;
    }

    int getGameCount(){
        SearchResult searchResult = result.getValue();
        if (searchResult != null){
            return searchResult.getGameCount();
        }
        return 0;
    }

    int getVideoCount() {
        SearchResult searchResult = result.getValue();
        if (searchResult != null){
            return searchResult.getVideoCount();
        }
        return 0;
    }

    String getQuery(){
        SearchResult searchResult = result.getValue();
        if (searchResult != null){
            return searchResult.query;
        }
        return emptyQuery;
    }

    /**
     * Can return null when the catalog map is non-empty but lacks the books key, because
     * SearchResult passes the map lookup through.
     */
    List<CatalogItem> getBookResult(){
        SearchResult searchResult = result.getValue();
        if (searchResult != null){
            return searchResult.getBookResult();
        }
        return emptyResult;
    }

    List<CatalogItem> getGameResult(){
        SearchResult searchResult = result.getValue();
        if (searchResult != null){
            return searchResult.getGameResult();
        }
        return emptyResult;
    }

    BrightCoveVideoSearch getVideoResult(){
        SearchResult searchResult = result.getValue();
        if (searchResult != null){
            return searchResult.videoResult;
        }
        return emptyVideoResult;
    }

    /**
     * The task receives the query in lowercase, so the published SearchResult.query is the
     * lowercase form; a null query throws here.
     */
    public void doSearch(String query, SEARCH_TYPE searchType) {
        Ln.d("doSearch" + " query:" + query + " searchType:" + searchType);

        // A cancelled task never dispatches its result, so a superseded search cannot overwrite a
        // newer one.
        if (mSearchTask != null)
            mSearchTask.cancel(true);

        // Set before execute so the analytics event logged on completion reports this search's
        // type.
        mSearchType = searchType;
        mSearchTask = new SearchTask();
        mSearchTask.execute(query.toLowerCase());
    }

    /**
     * Finished tasks are left alone, since cancelling them has no effect.
     */
    public void doCancelSearchIfNeeded() {

        if (mSearchTask != null)
            if (mSearchTask.getStatus() != AsyncTask.Status.FINISHED)
                mSearchTask.cancel(true);
    }

    /**
     * True while the task is PENDING or RUNNING; false if no search has started.
     */
    public boolean isSearching() {

        if (mSearchTask != null)
            return (mSearchTask.getStatus() != AsyncTask.Status.FINISHED);

        return false;
    }

    /**
     * Runs on the main thread. After set with a non-null result, hasResult is true, so an event is
     * logged for every dispatched search, including one with zero hits.
     */
    private void dispatchResults(SearchResult resultNew) {
        Ln.v("dispatchResults for " + resultNew.query);

        set(resultNew);
        if (hasResult()) {
            // track search execution
            logSearchExecutedEvent(getGameCount(), getBookCount(), getVideoCount());
        }
        mSearchType = SEARCH_TYPE.NONE;
    }

    /**
     * Adds the type, query and per-category counts to the payload; total is their sum, e.g. 3
     * games, 5 books and 12 videos give 20.
     */
    private void logSearchExecutedEvent(int numGames, int numBooks, int numVideos) {
        try {
            String query = getQuery();
            int total = numGames + numBooks + numVideos;
            JSONObject data = new JSONObject();
            data.put("search type", getSearchTypeStr());
            // Visual searches also report the query under a second key.
            if (mSearchType == SEARCH_TYPE.VISUAL) {
                data.put("selected characters", query);
            }
            data.put("search term", query);
            data.put("number of game results", numGames);
            data.put("number of book results", numBooks);
            data.put("number of video results", numVideos);
            data.put("total results", total);

            AnalyticsManager.INSTANCE.logEvent("search executed", data);
        }
        catch (JSONException ignore) {
        }

        // Runs even when a JSONException skipped the event.
        mSearchType = SEARCH_TYPE.NONE;
    }

    /**
     * NONE maps to "none", as does any value not listed.
     */
    private String getSearchTypeStr() {
        if (mSearchType == SEARCH_TYPE.TEXT) {
            return "text";
        } else if (mSearchType == SEARCH_TYPE.AUTO_FILL) {
            return "auto fill";
        } else if (mSearchType == SEARCH_TYPE.VOICE) {
            return "voice";
        } else if (mSearchType == SEARCH_TYPE.VISUAL) {
            return "visual";
        } else {
            return "none";
        }
    }

    /**
     * Receives the lowercased query as its only parameter; doInBackground runs off the main thread
     * and onPostExecute runs on it.
     */
    private class SearchTask extends AsyncTask<String, Void, SearchResult> {

        @Override
        protected SearchResult doInBackground(String... query) {
            String searchTerm = query[0];

            Ln.v("doInBackground" + " - search apps ... for " + searchTerm);

            // Both the games and books keys of this map are dereferenced below without null
            // checks, so the helper must return both.
            HashMap<String, List<CatalogItem>> catalogResult = SearchHelper.searchCatalogByTag(searchTerm);
            // Passes the number of slots left per category, e.g. 7 games already found leaves 20 -
            // 7 = 13, together with the map it fills.
            SearchHelper.searchGamesCatalog(searchTerm, catalogResult,
                    MAX_RESULT_COUNT - catalogResult.get(TAG_GAMES).size(),
                    MAX_RESULT_COUNT - catalogResult.get(TAG_BOOKS).size());

            BrightCoveVideoSearch videoResult = null;
            // Checked once, between the catalog stage and the video stage, so a cancellation
            // during the catalog search skips the network video request.
            if (!this.isCancelled()) {
                Ln.v("doInBackground" + " - search videos ... for " + searchTerm);
                BrightCoveVideoSearchAPISync videoAPI = new BrightCoveVideoSearchAPISync();
                videoResult = videoAPI.doRequest("YOUR_BRIGHTCOVE_POLICY_KEY", "YOUR_BRIGHTCOVE_ACCOUNT_ID", searchTerm, "0",
                        Integer.toString(MAX_RESULT_COUNT), true);
            } else {
                Ln.v("doInBackground" + " - task was cancelled -> not doing video search");
                // A cancelled task still builds a result, marked unsuccessful, but onPostExecute
                // does not publish it.
                videoResult = new BrightCoveVideoSearch();
                videoResult.setFromSearch(true);
                videoResult.setSuccess(false);
            }
            return new SearchResult(searchTerm, catalogResult, videoResult);
        }

        @Override
        protected void onPostExecute(SearchResult result) {

            // Only an uncancelled task publishes its result.
            if (!this.isCancelled()) {
                dispatchResults(result);
            } else {
                Ln.v("onPostExecute" + " - task was cancelled");
            }
        }
    }

}
