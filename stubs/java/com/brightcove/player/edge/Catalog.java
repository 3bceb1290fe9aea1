/*
 * Stand-in for the Brightcove player SDK, which no registry here serves: the catalog that looks
 * up playlists and videos in the video service's playback API. It asks the app's server setting
 * (NetworkModule.getServerUrl()), so the stub server answers it.
 */
package com.brightcove.player.edge;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.model.Playlist;
import com.brightcove.player.model.Video;
import com.samsung.kidsplay.network.NetworkModule;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches GET {server}/playback/v1/accounts/{account}/playlists/{id} and .../videos/{id} with the
 * policy key in the BCOV-POLICY header, off the main thread, and answers the listener on the main
 * thread. A failure is also emitted as an "error" event whose "error" property is an Exception;
 * its cause is the IOException when the network failed.
 */
public class Catalog {
    private static final String TAG = "Catalog";

    private final EventEmitter mEventEmitter;
    private final String mAccountId;
    private final String mPolicyKey;
    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public Catalog(EventEmitter eventEmitter, String accountId, String policyKey) {
        mEventEmitter = eventEmitter;
        mAccountId = accountId;
        mPolicyKey = policyKey;
    }

    public void findPlaylistByID(String playlistId, PlaylistListener listener) {
        get("playlists", playlistId, new Answer() {
            @Override
            public void onJson(JSONObject json) throws JSONException {
                JSONArray videos = json.optJSONArray("videos");
                List<Video> list = null;
                if (videos != null) {
                    list = new ArrayList<>();
                    for (int i = 0; i < videos.length(); i++) {
                        list.add(toVideo(videos.getJSONObject(i)));
                    }
                }
                listener.onPlaylist(new Playlist(list));
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }
        });
    }

    public void findVideoByID(String videoId, VideoListener listener) {
        get("videos", videoId, new Answer() {
            @Override
            public void onJson(JSONObject json) throws JSONException {
                listener.onVideo(toVideo(json));
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }
        });
    }

    private interface Answer {
        void onJson(JSONObject json) throws JSONException;

        void onError(String error);
    }

    private void get(String collection, String id, Answer answer) {
        // The SDK's catalog sends these requests to the video service's own playback host; here
        // the app's server setting supplies the base.
        HttpUrl url = HttpUrl.get(NetworkModule.getServerUrl()).newBuilder()
                .addPathSegments("playback/v1/accounts")
                .addPathSegment(mAccountId)
                .addPathSegment(collection)
                .addPathSegment(id)
                .build();
        Request request = new Request.Builder().url(url).header("BCOV-POLICY", mPolicyKey).build();
        Log.d(TAG, "GET " + url);
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mMainHandler.post(() -> fail(answer, "request failed: " + e, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    String text = body.string();
                    if (!response.isSuccessful()) {
                        mMainHandler.post(() -> fail(answer, "HTTP " + response.code() + " for " + url, null));
                        return;
                    }
                    mMainHandler.post(() -> {
                        try {
                            answer.onJson(new JSONObject(text));
                        } catch (JSONException e) {
                            fail(answer, "bad answer for " + url + ": " + e.getMessage(), e);
                        }
                    });
                } catch (IOException e) {
                    mMainHandler.post(() -> fail(answer, "reading the answer failed: " + e, e));
                }
            }
        });
    }

    private void fail(Answer answer, String message, Exception cause) {
        Log.e(TAG, message);
        Map<String, Object> properties = new HashMap<>();
        properties.put("error", new Exception(message, cause));
        mEventEmitter.emit("error", properties);
        answer.onError(message);
    }

    /**
     * Maps the service's video JSON (id, name, duration in ms, custom_fields, thumbnail, poster,
     * tags) to a {@link Video}.
     */
    private static Video toVideo(JSONObject json) throws JSONException {
        Map<String, Object> properties = new HashMap<>();
        properties.put("id", json.getString("id"));
        properties.put("name", json.optString("name"));
        properties.put("duration", json.optInt("duration"));

        HashMap<String, Object> customFields = new HashMap<>();
        JSONObject fields = json.optJSONObject("custom_fields");
        if (fields != null) {
            Iterator<String> keys = fields.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                customFields.put(key, fields.get(key));
            }
        }
        properties.put("customFields", customFields);

        ArrayList<String> tags = new ArrayList<>();
        JSONArray tagArray = json.optJSONArray("tags");
        if (tagArray != null) {
            for (int i = 0; i < tagArray.length(); i++) {
                tags.add(tagArray.getString(i));
            }
        }
        properties.put("tags", tags);

        if (!json.isNull("thumbnail")) {
            properties.put("thumbnail", URI.create(json.getString("thumbnail")));
        }
        if (!json.isNull("poster")) {
            properties.put("stillImageUri", URI.create(json.getString("poster")));
        }
        return new Video(properties);
    }
}
