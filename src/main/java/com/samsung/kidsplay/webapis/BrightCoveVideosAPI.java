/*
 * Loads the videos of one playlist per instance and tracks how many playlist requests have
 * finished through a counter shared in the VideoCatalog singleton. apply stores the expected total
 * and starts the request. onResponse recovers the playlist id from a response header, filters the
 * videos by the user's groups and stores them under that id. Every finished request bumps the
 * shared count, successful or not, and the one that makes the count equal the total posts
 * VideoCatalogAvailable and resets the count to zero.
 */
package com.samsung.kidsplay.webapis;

import android.net.Uri;
import android.util.Log;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.busevents.VideoCatalogAvailable;
import com.samsung.kidsplay.pojo.VideoCatalog;
import com.samsung.kidsplay.rest.models.BrightCoveVideos;
import com.samsung.kidsplay.rest.models.Video;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Gets the videos from backend
 */

public class BrightCoveVideosAPI extends BaseContentRetriever<BrightCoveVideos> {
    public static final String TAG = BrightCoveVideosAPI.class.getSimpleName();

    /**
     * Number of playlist requests in the batch; each instance compares the shared count against
     * its own copy.
     */
    private int mTotalCatCount;

    public BrightCoveVideosAPI() {
        super();
    }

    public void apply(String authToken, String accountId, String playlistId, String sortField, String sortOrder, int totalCatCount) {
        mTotalCatCount = totalCatCount;
        mRequest = mRestService.getBrightcoveVideos(authToken, accountId, playlistId.trim(), sortField, sortOrder, this);
    }

    @Override
    protected void inject() {
        SKApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void onResponse(Call<BrightCoveVideos> call, Response<BrightCoveVideos> response) {
        // The instance does not keep the id passed to apply, so the id is read back from this
        // header's URL path. Splitting "/s1/s2/s3/s4/s5/s6" on "/" gives an empty first element,
        // so index 6 is "s6", the sixth path segment.
        String header = response.headers().get("X-Originating-URL");
        Log.v(TAG, "Headers: " + header);
        Uri uri = Uri.parse(header);
        String path = uri.getPath();
        Log.v(TAG, "Path: " + path);
        String[] segments = path.split("/");
        String playlistId = segments[6];
        Log.v(TAG, "playlistId : " + segments[6]);


        if (response.isSuccessful()) {
            BrightCoveVideos videos = response.body();
            if (videos != null && videos.hasVideos()) {
                List<Video> videoList = videos.getVideos();
                VideoCatalog.INSTANCE.filterVideoList(AccountMgr.INSTANCE.getUserGroups(), videoList);
                VideoCatalog.INSTANCE.setVideoCategoryData(playlistId.trim(), videoList);
            }
            // The count moves on even when the reply has no videos, so empty playlists still
            // complete the batch.
            incrementAndCheckCompletion();
        } else {
            incrementAndCheckCompletion();
        }


    }

    private void incrementAndCheckCompletion() {
        int count = VideoCatalog.INSTANCE.getVideoCategoryCount();
        VideoCatalog.INSTANCE.setVideoCategoryCount(++count);

        // With a total of 3, the third finished request sees 3 here, posts the event and clears
        // the count for the next batch.
        if (VideoCatalog.INSTANCE.getVideoCategoryCount() == mTotalCatCount) {
            /**
             * All categories have been read
             * Notify subscribers
             */
            mEventBus.post(new VideoCatalogAvailable());
            VideoCatalog.INSTANCE.setVideoCategoryCount(0);
        }
    }

    /**
     * Like onResponse, this advances the category count.
     */
    @Override
    public void onFailure(Call<BrightCoveVideos> call, Throwable t) {
        // A BrightCoveVideos that carries only an error message is posted before the count moves
        // on.
        sendError();
        incrementAndCheckCompletion();
    }

    private void sendError() {
        //Notify subscribers by posting the failure message
        BrightCoveVideos videos = new BrightCoveVideos();
        videos.setError("Error while fetching the BrightCove videos");
        mEventBus.post(videos);
    }
}
