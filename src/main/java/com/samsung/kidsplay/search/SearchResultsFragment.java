/*
 * Shows the latest result from the activity-scoped SearchModel as three horizontal lists for
 * books, games and videos, or a no-results panel. Once the view exists, it subscribes to the
 * model's LiveData. Each change rebuilds the adapters and item decorations, sets the visibility of
 * each section and panel, and stops the loading indicator through the activity callback.
 * Decorations are kept in fields so that a rebuild or a display change removes the previous one
 * before adding. A locale change refreshes the no-results text.
 */
package com.samsung.kidsplay.search;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.adapter.AppRecyclerAdapter;
import com.samsung.kidsplay.basefragments.BaseFragment;
import com.samsung.kidsplay.language.LocaleChangedEvent;
import com.samsung.kidsplay.rest.models.BrightCoveVideoSearch;
import com.samsung.kidsplay.rest.models.CatalogItem;
import com.samsung.kidsplay.rest.response.sync.SyncResponse;
import com.samsung.kidsplay.utils.DisplayHelper;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.utils.Utils;
import com.samsung.kidsplay.views.AppItemDecorator;
import com.samsung.kidsplay.views.VideoItemDecorator;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchResultsFragment extends BaseFragment {

    public static SearchResultsFragment newInstance() {
        return new SearchResultsFragment();
    }

    @BindView(R.id.results)
    protected View mResultsView;

    @BindView(R.id.no_results)
    protected View mNoResultsView;

    @BindView(R.id.books_results)
    protected LinearLayout mBooksResultsView;

    @BindView(R.id.video_results)
    protected LinearLayout mVideoResultsView;

    @BindView(R.id.games_results)
    protected LinearLayout mGamesResultsView;

    @BindView(R.id.sorry_text)
    protected TextView mNoResultTitle;

    @BindView(R.id.sorry_desc)
    protected TextView mNoResultDesc;

    /**
     * Shared with the hosting activity and with any other fragment that requests it from the same
     * activity.
     */
    private SearchModel mSearchModel;

    /**
     * The last decoration added to each list; addDecor needs it to remove that decoration before
     * adding, otherwise the item offsets would stack.
     */
    private AppItemDecorator mGameItemDecor;
    private AppItemDecorator mBookItemDecor;
    private VideoItemDecorator mVideoItemDecor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ln.i("onCreate");

        // Scoped to the activity, so the model and its running task outlive recreation of this
        // fragment.
        mSearchModel = ViewModelProviders.of(getActivity()).get(SearchModel.class);
    }

    private void subscribeForSearchResultUpdates() {
        Observer<SearchResult> searchResultObserver = new Observer<SearchResult>() {
            @Override
            public void onChanged(SearchResult ignore) {
                displayModelResults();
            }
        };

        // The fragment's view is the owner, so this observer is removed when the view is
        // destroyed. LiveData delivers the current value on subscription, so a
        // recreated view redraws the last result. The value itself is ignored and the model's
        // getters are read instead.
        mSearchModel.doObserve(getViewLifecycleOwner(), searchResultObserver);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Ln.i("onViewCreated");
        // Subscribing here ties the observer to this view's lifecycle owner rather than to the
        // fragment's.
        subscribeForSearchResultUpdates();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Ln.i("onActivityCreated");
    }

    /**
     * Does nothing once the activity is destroyed. The lists are rebuilt only when a result
     * exists, but visibility is always updated, so with no result the empty panel shows and
     * loading stops.
     */
    private void displayModelResults() {
        if (!Utils.isDestroyed(getActivity())) {
            if (mSearchModel.hasResult()) {
                Ln.v("displayModelResults for " + mSearchModel.getQuery());
                doDisplayResults(mSearchModel.getBookResult(),
                        mSearchModel.getGameResult(),
                        mSearchModel.getVideoResult());
            }
            showResultView(mSearchModel.hasBooks(),
                    mSearchModel.hasGames(),
                    mSearchModel.hasVideos());
        }
    }

    /**
     * The video check matters because after SearchModel.clear the video result is null.
     */
    private void doDisplayResults(List<CatalogItem> books, List<CatalogItem> games, BrightCoveVideoSearch videos) {
        if (books != null) {
            doDisplayResults(books, mBooksResultsView, R.string.books, "search", AppRecyclerAdapter.ViewType.BOOK);
        }

        if (games != null) {
            doDisplayResults(games, mGamesResultsView, R.string.games, "search", AppRecyclerAdapter.ViewType.GAME);
        }

        if (videos != null) {
            doDisplayResults(videos.getVideos(), mVideoResultsView, R.string.videos, "search", AppRecyclerAdapter.ViewType.VIDEO);
        }
    }

    /**
     * Generic over the item type, so catalog items and videos share one path; type selects both
     * the adapter view type and which decoration field is updated.
     */
    private <T> void doDisplayResults(List<T> resultModels, LinearLayout resultsView, int titleRes, String analyticFrom, AppRecyclerAdapter.ViewType type) {

        // A null or empty list hides its section here, and showResultView can later set it again
        // from the model's counts.
        if ((resultModels != null) && (resultModels.size() > 0)) {

            ((TextView)resultsView.findViewById(R.id.itemTitle)).setText(getLocalizedString(titleRes));

            RecyclerView resultsList = resultsView.findViewById(R.id.recycler_view_list);
            resultsList.setLayoutManager(new LinearLayoutManager(getContext(),
                    LinearLayoutManager.HORIZONTAL,
                    false));

            // A new adapter each time replaces whatever the list showed before.
            resultsList.setAdapter(new AppRecyclerAdapter<>(resultModels, analyticFrom, type));

            // Each cast matches addDecor, which creates a VideoItemDecorator only for VIDEO and an
            // AppItemDecorator for BOOK and GAME.
            switch (type){
                case VIDEO:
                    mVideoItemDecor = (VideoItemDecorator) addDecor(resultsList, mVideoItemDecor, type, false);
                    break;
                case GAME:
                    mGameItemDecor = (AppItemDecorator) addDecor(resultsList, mGameItemDecor, type, false);
                    break;
                case BOOK:
                    mBookItemDecor = (AppItemDecorator) addDecor(resultsList, mBookItemDecor, type, false);
                    break;
                default:
                    break;
            }

        } else {
            resultsView.setVisibility(View.GONE);
        }

    }

    /**
     * Stops the loading indicator first; the results container and the no-results panel are always
     * shown one at a time.
     */
    private void showResultView(boolean hasBooks, boolean hasGames, boolean hasVideos) {

        if (mActivityCallbackListener != null) {
            mActivityCallbackListener.showLoading(false);
        }

        if (!hasBooks && !hasGames && !hasVideos) {
            showEmptyResultView();
            showNoResultView(true);
        } else {
            showVideos(hasVideos);
            showBooks(hasBooks);
            showGames(hasGames);
            showNoResultView(false);
        }

    }

    private void showNoResultView(boolean show) {
        mResultsView.setVisibility(show ? View.GONE : View.VISIBLE);
        mNoResultsView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showEmptyResultView() {
        // also called when the locale changes

        mNoResultTitle.setText(getLocalizedString(R.string.no_results_title));

        mNoResultDesc.setText(getLocalizedString(R.string.no_results_desc));
    }

    private void showVideos(boolean visible) {
        mVideoResultsView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showBooks(boolean visible) {
        mBooksResultsView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showGames(boolean visible) {
        mGamesResultsView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Delivered on the main thread, so views are touched directly. Only the no-results texts are
     * refreshed; list titles keep their language until the next result is displayed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LocaleChangedEvent event) {
        Ln.w("onLocaleChanged - showing empty results");

        showEmptyResultView();
    }

    @Override
    public int getTitleId() {
        return 0;
    }

    /**
     * Only the main-display and cover-display states detected by DisplayHelper trigger new
     * decorations; any other configuration change is just logged.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

        Ln.i("onConfigurationChanged " + configuration.toString());
        Resources resources = getResources();

        if (DisplayHelper.isGalaxyFoldMainDisplay(resources)) {
            Ln.i("onConfigurationChanged -> gFold Main display");
            updateLayout(false);
        } else if (DisplayHelper.isGalaxyFoldCoverDisplay(resources)) {
            Ln.i("onConfigurationChanged -> gFold Cover display");
            updateLayout(true);
        }
    }

    /**
     * Both branches call addNewDecors, so the flag only affects the log line.
     */
    private void updateLayout(boolean gFoldCover) {
        Ln.i("updateLayout gFoldCover " + gFoldCover);

        if (gFoldCover) {
            addNewDecors();
        }
        else {
            addNewDecors();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_results;
    }

    /**
     * Returns true so the LocaleChangedEvent subscriber receives events.
     */
    @Override
    protected boolean isEventBusRegistrationRequired() {
        return true;
    }

    @Override
    public boolean canHandleOnBackPress() {
        return false;
    }

    @Override
    protected void onSyncResponse(SyncResponse response) {

    }

    @Override
    protected void setTextViews() {

    }

    /**
     * Removes decor if it is attached, then adds either a new instance (when forced or when none
     * exists) or the same one back. It returns the attached decoration so the caller can store it.
     * A null list returns null. A type outside VIDEO, BOOK and GAME with no existing decor adds
     * nothing and returns null.
     */
    public static RecyclerView.ItemDecoration addDecor(RecyclerView resultsList, RecyclerView.ItemDecoration decor, AppRecyclerAdapter.ViewType type, boolean isForceNew){
        if (resultsList == null) return null;

        if (decor != null){
            resultsList.removeItemDecoration(decor);
        }

        if (isForceNew || decor == null) {
            switch (type){
                case VIDEO:
                    decor = new VideoItemDecorator();
                    break;
                case BOOK:
                case GAME:
                    decor = new AppItemDecorator();
                    break;
            }
        }

        if (decor != null){
            resultsList.addItemDecoration(decor);
        }

        return decor;
    }

    /**
     * Forces fresh decorations on all three lists, replacing the stored ones instead of reusing
     * them.
     */
    private void addNewDecors(){
        RecyclerView booksList = mBooksResultsView.findViewById(R.id.recycler_view_list);
        mBookItemDecor = (AppItemDecorator) addDecor(booksList, mBookItemDecor, AppRecyclerAdapter.ViewType.BOOK, true);

        RecyclerView gamesList = mGamesResultsView.findViewById(R.id.recycler_view_list);
        mGameItemDecor = (AppItemDecorator) addDecor(gamesList, mGameItemDecor, AppRecyclerAdapter.ViewType.GAME, true);

        RecyclerView videosList = mVideoResultsView.findViewById(R.id.recycler_view_list);
        mVideoItemDecor = (VideoItemDecorator) addDecor(videosList, mVideoItemDecor, AppRecyclerAdapter.ViewType.VIDEO, true);

    }
}
