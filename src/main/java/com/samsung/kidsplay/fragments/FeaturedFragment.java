/*
 * Category screen for "featured" content. Once the catalog is available, it lists the featured
 * category's pages in a vertical RecyclerView. It loads its billboard first from
 * BillboardManager's current data, then again from bus events: a posted GetBillboardResponse or a
 * BillboardsAvailable naming "featured". A CatalogAvailable event retries the list load through
 * the base class check.
 */
package com.samsung.kidsplay.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.adapter.RecyclerGenericAdapter;
import com.samsung.kidsplay.busevents.BillboardsAvailable;
import com.samsung.kidsplay.catalog.CatalogAvailable;
import com.samsung.kidsplay.catalog.CatalogMgr;
import com.samsung.kidsplay.managers.BillboardManager;
import com.samsung.kidsplay.rest.response.GetBillboardResponse;
import com.samsung.kidsplay.utils.Ln;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeaturedFragment extends CategoriesBaseFragment {
    private static final String TAG = FeaturedFragment.class.getSimpleName();

    public FeaturedFragment() {
    }

    public static FeaturedFragment getInstance() {
        return new FeaturedFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set after super.onViewCreated, so the base's catalog load there runs before the category
        // is known; that load does not read it.
        mBillboardCategory = "featured";
        Ln.v(TAG + " onViewCreated " + mBillboardCategory);
        // Seeds the billboard from what BillboardManager already holds. A null result is ignored
        // by loadBillboardData.
        loadBillboardData(BillboardManager.INSTANCE.getBillboard(mBillboardCategory));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Ln.v(TAG + " onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Ln.v(TAG + " onDestroyView");
    }

    /**
     * Subscribes to every posted String and does nothing with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillboardInfo(GetBillboardResponse loadedData) {
        Ln.v(TAG + " onBillboardInfo ");
        loadBillboardData(loadedData);

    }

    public void loadCategoryData() {
        Ln.v(TAG + " loadCategoryData ");
        // Checked again because this method is public and can be called without going through
        // loadCategoryDataIfAvailable.
        if(!CatalogMgr.INSTANCE.isCatalogAvailable()) return;

        List pages = CatalogMgr.INSTANCE.getTopCategoryByName("featured").getPages();

        // When pages is null, no adapter is set, and the list keeps whatever it showed before.
        if (pages != null) {
            RecyclerGenericAdapter recyclerAdapter = new RecyclerGenericAdapter<>("FEATURED",
                    pages, R.layout.onboarding_games_category);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mCategoryList.setLayoutManager(layoutManager);
            mCategoryList.setAdapter(recyclerAdapter);
        }
    }

    // Event posted when catalog is available
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCatalogAvailable(CatalogAvailable catalog) {
        // catalog.updated is only logged; the list is rebuilt either way, if the catalog is
        // available and views are bound.
        Ln.d (TAG + " onCatalogAvailable  - updated " + catalog.updated);
        loadCategoryDataIfAvailable();
    }

    // Event posted when billboards are available
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillboardsAvailable(BillboardsAvailable event) {
        Ln.d(TAG + " onBillboardsAvailable");
        // Refetches only when the event lists this fragment's category. Before onViewCreated the
        // category is null.
        if(event.getCategories().contains(mBillboardCategory)) {
            loadBillboardData(BillboardManager.INSTANCE.getBillboard(mBillboardCategory));
        }
    }

}
