/*
 * Runs a video text search asynchronously and reports every outcome as a BrightCoveVideoSearch
 * posted on the injected event bus. apply records the raw query, wraps it with the query builder
 * shared with BrightCoveVideoSearchAPISync and starts the request. onResponse passes any returned
 * videos through VideoCatalog's filter with the user's groups and posts the result marked
 * successful. A missing body or a failure posts an empty object marked unsuccessful, and both
 * kinds carry the fromSearch flag from apply so subscribers can tell callers apart.
 */
package com.samsung.kidsplay.webapis;

import android.text.TextUtils;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.pojo.VideoCatalog;
import com.samsung.kidsplay.rest.models.BrightCoveVideoSearch;
import com.samsung.kidsplay.rest.models.Video;
import com.samsung.kidsplay.utils.Ln;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class BrightCoveVideoSearchAPI extends BaseContentRetriever<BrightCoveVideoSearch> {
    public static final String TAG = BrightCoveVideoSearchAPI.class.getSimpleName();

    private String mInputQuery;
    private boolean isFromSearchFragment = false;

    public BrightCoveVideoSearchAPI() {
        super();
    }

    /**
     * Returns true only when both strings are non-empty and equal. For example, a stored "cats"
     * matches "cats", but an empty or null query never matches, even when nothing is stored.
     */
    public boolean sameQuery(String query) {
        return !TextUtils.isEmpty(query) && !TextUtils.isEmpty(mInputQuery) && mInputQuery.equals(query);
    }

    public String getInputQuery() {
        return mInputQuery;
    }

    public void apply(String authToken, String accountId, String inputQuery, String sortField, String sortOrder, boolean flag) {
        mInputQuery = inputQuery;
        String searchQuery = BrightCoveVideoSearchAPISync.buildQuery(inputQuery);
        mRequest = mRestService.getBrightcoveVideoSearch(authToken, accountId, searchQuery, sortField, sortOrder, this);
        isFromSearchFragment = flag;
    }

    @Override
    protected void inject() {
        SKApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void onResponse(Call<BrightCoveVideoSearch> call, Response<BrightCoveVideoSearch> response) {
        Ln.v(TAG + " server contacted at: " + call.request().url());
        BrightCoveVideoSearch searchResponse = response.body();
        if (searchResponse != null) {
            if (searchResponse.hasVideos()) {
                List<Video> videos = searchResponse.getVideos();
                VideoCatalog.INSTANCE.filterVideoList(AccountMgr.INSTANCE.getUserGroups(), videos);
            }

            searchResponse.setSuccess(true);
            searchResponse.setFromSearch(isFromSearchFragment);
            mEventBus.post(searchResponse);
        } else {
            // A null body, including the one Retrofit gives for non-2xx replies, is routed through
            // onFailure so that subscribers get the same unsuccessful event.
            onFailure(call, new Throwable());
        }
    }

    @Override
    public void onFailure(Call<BrightCoveVideoSearch> call, Throwable t) {
        //Notify subscribers by posting the failure message
        BrightCoveVideoSearch searchResponse = new BrightCoveVideoSearch();
        searchResponse.setSuccess(false);
        searchResponse.setFromSearch(isFromSearchFragment);
        mEventBus.post(searchResponse);
    }
}
