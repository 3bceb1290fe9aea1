/*
 * Shows the video categories list and the videos billboard inside the shared categories screen.
 * The list is built from the VideoCatalog singleton, either through loadCategoryData when the
 * catalog is already loaded or when a VideoCatalogAvailable event arrives. Billboard data comes
 * from BillboardManager when the view is created. It is refreshed on GetBillboardResponse events
 * and on BillboardsAvailable events that name the videos category. The EventBus handlers run on
 * the main thread, so they can touch views directly.
 */
package com.samsung.kidsplay.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.adapter.RecyclerGenericAdapter;
import com.samsung.kidsplay.busevents.BillboardsAvailable;
import com.samsung.kidsplay.busevents.VideoCatalogAvailable;
import com.samsung.kidsplay.managers.BillboardManager;
import com.samsung.kidsplay.pojo.VideoCatalog;
import com.samsung.kidsplay.pojo.VideoCategory;
import com.samsung.kidsplay.rest.response.GetBillboardResponse;
import com.samsung.kidsplay.utils.Ln;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideosFragment extends CategoriesBaseFragment {

    public static VideosFragment getInstance() {
        return new VideosFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The category must be set before the first billboard load and before any
        // BillboardsAvailable check compares against it.
        mBillboardCategory = "videos";
        loadBillboardData(BillboardManager.INSTANCE.getBillboard(mBillboardCategory));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillboardInfo(GetBillboardResponse event) {
        // Every GetBillboardResponse is loaded, whatever category it carries.
        loadBillboardData(event);
    }

    @Override
    public void loadCategoryData() {
        if (VideoCatalog.INSTANCE.isLoaded()) {
            showVideoData(VideoCatalog.INSTANCE.getVideoCategories());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VideoCatalogAvailable event) {
        List<VideoCategory> videoCategories = VideoCatalog.INSTANCE.getVideoCategories();
        // A null list is skipped, so any list already shown stays in place.
        if (videoCategories != null)
            showVideoData(videoCategories);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillboardsAvailable(BillboardsAvailable event) {
        Ln.d("onBillboardsAvailable");
        if (event.getCategories().contains(mBillboardCategory)) {
            loadBillboardData(BillboardManager.INSTANCE.getBillboard(mBillboardCategory));
        }
    }

    /**
     * Each call hides the network error and installs a fresh vertical adapter, so repeated catalog
     * events rebuild the list rather than update it.
     */
    private void showVideoData(List<VideoCategory> categories) {

        mNetworkErrorLayout.setVisibility(View.GONE);
        RecyclerGenericAdapter<VideoCategory> adapterVideoCategory =
                new RecyclerGenericAdapter<>("VIDEOS", categories, R.layout.onboarding_videos_category);
        mCategoryList.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        mCategoryList.setAdapter(adapterVideoCategory);

    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // When the fragment becomes hidden, the error layout is always hidden. When it becomes
        // visible, the layout is shown only while the catalog is not loaded. The null checks cover
        // calls made before the view exists.
        if (!isVisibleToUser) {
            if (mNetworkErrorLayout != null) {
                mNetworkErrorLayout.setVisibility(View.GONE);
            }
        } else if (!VideoCatalog.INSTANCE.isLoaded() && mNetworkErrorLayout != null) {
            mNetworkErrorLayout.setVisibility(View.VISIBLE);
        }
    }
}
