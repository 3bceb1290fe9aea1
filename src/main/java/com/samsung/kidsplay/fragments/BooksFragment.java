/*
 * Shows the "books" category: a billboard from BillboardManager and a vertical list of the
 * category's pages from CatalogMgr. Billboard data is loaded once when the view is created. It is
 * loaded again when a GetBillboardResponse arrives, or when a BillboardsAvailable event lists
 * "books". Category data is reloaded whenever CatalogAvailable is posted. All subscribers run on
 * the main thread, so they may update views directly.
 */
package com.samsung.kidsplay.fragments;

import android.os.Bundle;
import android.view.View;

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

public class BooksFragment extends CategoriesBaseFragment {

    public static BooksFragment getInstance() {
        return new BooksFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must be set before the first load and before any BillboardsAvailable check, since both
        // read it.
        mBillboardCategory = "books";

        //Retrieve current billboard data
        loadBillboardData(BillboardManager.INSTANCE.getBillboard(mBillboardCategory));
    }

    /**
     * Every GetBillboardResponse posted is loaded here, with no check of which category it belongs
     * to.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillboardInfo(GetBillboardResponse billboardInfo) {

        loadBillboardData(billboardInfo);
    }


    @Override
    public void loadCategoryData() {
        Ln.v("loadCategoryData");

        // If the catalog is not ready yet, the list is left as it is. A later CatalogAvailable
        // event triggers another attempt.
        if (!CatalogMgr.INSTANCE.isCatalogAvailable())
            return;

        List pages = CatalogMgr.INSTANCE.getTopCategoryByName("books").getPages();

        // With null pages the list keeps whatever adapter it already had.
        if (pages != null) {
            RecyclerGenericAdapter adapter = new RecyclerGenericAdapter("BOOKS", pages, R.layout.onboarding_games_category);
            // Each successful call replaces the layout manager and adapter with new instances.
            mCategoryList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            mCategoryList.setAdapter(adapter);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCatalogAvailable(CatalogAvailable event) {
        Ln.d("onCatalogAvailable  - updated " + event.updated);

        // The updated flag is only logged. Fresh and updated catalogs trigger the same reload.
        loadCategoryDataIfAvailable();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillboardsAvailable(BillboardsAvailable event) {
        Ln.d("onBillboardsAvailable");

        // Events for other categories are ignored. A matching event reloads the billboard from
        // BillboardManager's current data, not from the event itself.
        if (event.getCategories().contains(mBillboardCategory)) {

            GetBillboardResponse billboardResponse = BillboardManager.INSTANCE.getBillboard(mBillboardCategory);
            loadBillboardData(billboardResponse);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {

    }

}
