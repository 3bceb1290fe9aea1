/*
 * Keeps a cache of billboard responses keyed by category, restored from shared preferences at
 * construction and refreshed from the REST service. Every fetch trigger (fetchBillboards, a cache
 * miss in getBillboard, or an updated catalog) queues a single MSG_FETCH_BILLBOARDS message on one
 * Handler, so the request start, the response and failure handling, and the cache merge all run in
 * handleMessage. The network callback only posts the raw body back as a message.
 * doHandleBillboards parses it, and onBillboardsFetched keeps an entry only if it is new or its
 * numeric version is higher, then saves the whole map and posts a BillboardsAvailable event.
 */
package com.samsung.kidsplay.managers;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.busevents.BillboardsAvailable;
import com.samsung.kidsplay.catalog.CatalogAvailable;
import com.samsung.kidsplay.network.RestServiceHelper;
import com.samsung.kidsplay.rest.response.GetBillboardResponse;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.utils.SKConstants;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public enum BillboardManager {

    /**
     * Construction calls getAppComponent().inject(this), so the application's component must
     * already exist when INSTANCE is first touched.
     */
    INSTANCE(SKApplication.getInstance());

    private static final String TAG = "BillboardManager";

    private final Handler mHandler;
    @Inject
    protected RestServiceHelper mRestService;
    @Inject
    protected EventBus mEventBus;
    /**
     * Holds the live cache; entries are only added or replaced, never removed.
     */
    private final Map<String, GetBillboardResponse> mMap;
    private final Gson mGson;
    /**
     * Reused list of the categories changed by the latest merge; it is cleared at the start of
     * every merge.
     */
    private final ArrayList<String> mNewOrUpdatedKeys;
    /**
     * A single event object reused for every post; its categories are set again before each post.
     */
    private final BillboardsAvailable mEvent;
    private final SKApplication mApplication;

    BillboardManager(SKApplication skApplication) {
        mApplication = skApplication;
        // Injection must come first, since mRestService and mEventBus stay unset until it runs.
        mApplication.getAppComponent().inject(this);
        mGson = new Gson();
        mHandler = new MyHandler();
        mMap = new HashMap<>();
        mNewOrUpdatedKeys = new ArrayList<>();
        mEvent = new BillboardsAvailable();

        // With no saved value, or an empty one, the cache starts empty and fills on the first
        // fetch.
        final String billboards = SharedPreferenceHelper.INSTANCE.getString(SKConstants.PREF_BILLBOARDS, null);
        if (!TextUtils.isEmpty(billboards)) {
            final Type type = new TypeToken<Map<String, GetBillboardResponse>>() {
            }.getType();
            final Map<String, GetBillboardResponse> temp = mGson.fromJson(billboards, type);
            mMap.putAll(temp);
            Ln.i("ctor. Initialized keys.size " + mMap.keySet().size());
        }
    }

    public void fetchBillboards(boolean force) {
        final long curTime = System.currentTimeMillis();
        // A missing timestamp reads as 0, so the delta is huge and the first call always fetches.
        final long lastFetchTime = SharedPreferenceHelper.INSTANCE.getLong(SKConstants.PREF_BILLBOARDS_TIME, 0L);
        final long delta = curTime - lastFetchTime;
        Ln.i("BillboardManager.fetchBillboards() force " + force + ", curTime " + curTime + ", lastFetchTime " + lastFetchTime +
                ", delta " + delta + ", threshold 86400000");
        // refetch when forced or once a day has passed
        if ((force || delta > 86400000L)) {
            // For example, a delta of 90,000,000 ms is over 86,400,000 ms (24 hours) and fetches.
            // Skipping when a fetch message is already queued avoids queuing duplicates, and
            // doFetchBillboards also ignores a fetch while a request is in flight.
            if (!mHandler.hasMessages(MyHandler.MSG_FETCH_BILLBOARDS)) {
                mHandler.sendEmptyMessage(MyHandler.MSG_FETCH_BILLBOARDS);
            }
        }
    }

    /**
     * On a miss this still returns null right away; the data arrives later through the
     * BillboardsAvailable event.
     */
    public GetBillboardResponse getBillboard(String bbCategory) {
        final GetBillboardResponse result = mMap.get(bbCategory);
        if (result == null) {
            if (!mHandler.hasMessages((MyHandler.MSG_FETCH_BILLBOARDS))) {
                mHandler.sendEmptyMessage(MyHandler.MSG_FETCH_BILLBOARDS);
            }
        }
        return result;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCatalogAvailable(CatalogAvailable msg) {
        Ln.d("onCatalogAvailable  - updated " + msg.updated);
        // A catalog event with updated false does not trigger a refetch.
        if (msg.updated && !mHandler.hasMessages((MyHandler.MSG_FETCH_BILLBOARDS))) {
            mHandler.sendEmptyMessage(MyHandler.MSG_FETCH_BILLBOARDS);
        }
    }

    private void onBillboardsFetched(Map<String, GetBillboardResponse> temp, final String rawValue) {
        // The fetch time is recorded even when nothing changes, so any parsed response resets the
        // 24-hour window.
        SharedPreferenceHelper.INSTANCE.putLong(SKConstants.PREF_BILLBOARDS_TIME, System.currentTimeMillis());

        final Set<String> keys = temp.keySet();

        mNewOrUpdatedKeys.clear();

        for (String key : keys) {
            final GetBillboardResponse oldValue = mMap.get(key);
            final GetBillboardResponse newValue = temp.get(key);
            // The category comes from the map key and is written into the value before it is
            // cached and persisted.
            newValue.setBbCategory(key); // to avoid having to set this field in every value returned from server

            if (oldValue == null) {
                Ln.v("onBillboardsFetched() Adding " + key);
                mMap.put(key, newValue);
                mNewOrUpdatedKeys.add(key);
            } else {
                try {
                    // Versions are compared as integers. For example, an old "3" and a new "4"
                    // replace the entry, while a new "3" keeps it. If either version is not
                    // numeric, the exception is logged and the old entry stays.
                    final int newVersion = Integer.parseInt(newValue.getVersion());
                    final int oldVersion = Integer.parseInt(oldValue.getVersion());
                    if (newVersion > oldVersion) {
                        Ln.i("onBillboardsFetched() newVer " + newVersion + ", curVer " + oldVersion + ". Updating " + key);
                        mMap.put(key, newValue);
                        mNewOrUpdatedKeys.add(key);
                    }
                } catch (NumberFormatException ex) {
                    Ln.e(ex);
                }
            }
        }

        // Persist and post an event only when at least one category was added or updated.
        if (mNewOrUpdatedKeys.size() > 0) {
            Ln.i("onBillboardsFetched() keys.size:" + mNewOrUpdatedKeys.size() + ". Posting event");
            // The full map is saved, not just the changed keys, because the constructor restores
            // it as one JSON object.
            SharedPreferenceHelper.INSTANCE.putString(
                    SKConstants.PREF_BILLBOARDS, mGson.toJson(mMap));
            // The event gets a read-only view of mNewOrUpdatedKeys, not a copy, so its contents
            // change at the next merge.
            mEvent.setCategories(Collections.unmodifiableCollection(mNewOrUpdatedKeys));
            mEventBus.post(mEvent);
        } else {
            Ln.i("onBillboardsFetched() No updates");
        }
    }

    private class MyHandler extends Handler {
        public static final int MSG_FETCH_BILLBOARDS = 1;
        public static final int MSG_HANDLE_RESPONSE = 2;
        public static final int MSG_HANDLE_FAILURE = 3;

        /**
         * Non-null while a request is in flight; both result messages set it back to null, so only
         * one request runs at a time.
         */
        private Call<ResponseBody> mRestServiceBillboards;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FETCH_BILLBOARDS:
                    doFetchBillboards();
                    break;
                case MSG_HANDLE_RESPONSE:
                    mRestServiceBillboards = null;
                    doHandleBillboards((String) msg.obj);
                    break;
                case MSG_HANDLE_FAILURE:
                    mRestServiceBillboards = null;
                    break;
                default:
                    Ln.e("handleMessage() Unhandled message " + msg.what);
                    break;
            }

            super.handleMessage(msg);
        }

        private void doFetchBillboards() {
            Ln.i("doFetchBillboards() has pending request " + (mRestServiceBillboards != null));
            if (mRestServiceBillboards == null) {
                // The callback does not change manager state itself; it posts a message so the
                // result is handled in handleMessage.
                mRestServiceBillboards = mRestService.getBillboards(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> source) {
                        String billboards = null;

                        try {
                            // A null or unsuccessful response, an empty body, or an IOException
                            // while reading the body all go to the failure path.
                            billboards = source != null && source.isSuccessful() ? source.body().string() : null;
                        } catch (IOException ex) {
                            Ln.e(ex);
                        }

                        if (!TextUtils.isEmpty(billboards)) {
                            // Removing a queued response first means only the newest body waiting
                            // in the queue gets handled.
                            removeMessages(MSG_HANDLE_RESPONSE);
                            obtainMessage(MSG_HANDLE_RESPONSE, billboards).sendToTarget();
                        } else {
                            Ln.e("onResponse() Error retrieving billboard");
                            removeMessages(MSG_HANDLE_FAILURE);
                            sendEmptyMessage(MSG_HANDLE_FAILURE);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Ln.e(t);
                        removeMessages(MSG_HANDLE_FAILURE);
                        sendEmptyMessage(MSG_HANDLE_FAILURE);
                    }
                });
            }
        }

        private void doHandleBillboards(String billboards) {
            final Type type = new TypeToken<Map<String, GetBillboardResponse>>() {
            }.getType();
            // The response body is expected to be a JSON object keyed by category, the same shape
            // that is persisted and restored.
            Map<String, GetBillboardResponse> temp = mGson.fromJson(billboards, type);
            onBillboardsFetched(temp, billboards);
        }
    }
}
