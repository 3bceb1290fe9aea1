/*
 * Performs the same video search as BrightCoveVideoSearchAPI, but blocking, and returns the result
 * instead of posting it. doRequest records the query and flag, builds the search string with
 * buildQuery and executes the Call on the calling thread. On a 2xx reply with a body, it filters
 * the videos by the user's groups and returns the object marked successful. A non-2xx code, a null
 * body or an IOException all end in onSearchFailed, which returns an empty object marked
 * unsuccessful.
 */
package com.samsung.kidsplay.webapis;

import android.text.TextUtils;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.pojo.VideoCatalog;
import com.samsung.kidsplay.rest.models.BrightCoveVideoSearch;
import com.samsung.kidsplay.rest.models.Video;
import com.samsung.kidsplay.utils.Ln;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class BrightCoveVideoSearchAPISync extends BaseContentRetrieverSync<BrightCoveVideoSearch> {
    public static final String TAG = BrightCoveVideoSearchAPISync.class.getSimpleName();

    private String mInputQuery;
    private boolean isFromSearchFragment = false;

    public BrightCoveVideoSearchAPISync() {
        super();
    }

    public BrightCoveVideoSearch doRequest(String authToken, String accountId, String inputQuery, String sortField, String sortOrder, boolean flag) {
        Ln.v("doRequest start...");
        mInputQuery = inputQuery;
        isFromSearchFragment = flag;
        String query = buildQuery(inputQuery);
        try {
            mRequest = mRestService.getBrightcoveVideoSearchSync(authToken, accountId, query, sortField, sortOrder);
            // This blocks the calling thread until the reply arrives, so doRequest must be called
            // off the UI thread. The Call stays in mRequest so that cancel can abort it from
            // another thread.
            Response<BrightCoveVideoSearch> response = mRequest.execute(); //synchronous execution
            if (response.isSuccessful()) {
                BrightCoveVideoSearch searchResponse = response.body();
                if (searchResponse != null) {
                    if (searchResponse.hasVideos()) {
                        List<Video> videos = searchResponse.getVideos();
                        VideoCatalog.INSTANCE.filterVideoList(AccountMgr.INSTANCE.getUserGroups(), videos);
                    }
                    searchResponse.setSuccess(true);
                    searchResponse.setFromSearch(isFromSearchFragment);
                    return searchResponse;
                }
            } else {
                Ln.e("doRequest error " + response.code());
            }
        } catch (IOException e) {
            Ln.e("doRequest IO error");
        }

        return onSearchFailed();
    }

    /**
     * Uses the same rule as the asynchronous class: both strings must be non-empty and equal.
     */
    public boolean sameQuery(String query) {
        return !TextUtils.isEmpty(query) && !TextUtils.isEmpty(mInputQuery) && mInputQuery.equals(query);
    }

    public String getInputQuery() {
        return mInputQuery;
    }

    /**
     * This method is package-private so that the asynchronous search can reuse it. For the input
     * cats it yields +playable:true -tags:"exclude" +"cats", which keeps playable videos, drops
     * those tagged exclude and requires the quoted phrase.
     */
    static String buildQuery(String inputQuery) {
        return "+playable:true -tags:\"exclude\" +\"" + inputQuery + "\"";
    }

    @Override
    protected void inject() {
        SKApplication.getInstance().getAppComponent().inject(this);
    }

    private BrightCoveVideoSearch onSearchFailed() {
        Ln.v("onSearchFailed");
        BrightCoveVideoSearch searchResponse = new BrightCoveVideoSearch();
        searchResponse.setSuccess(false);
        searchResponse.setFromSearch(isFromSearchFragment);
        return searchResponse;
    }
}
