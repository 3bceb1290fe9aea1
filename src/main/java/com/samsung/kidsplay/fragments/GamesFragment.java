/*
 * Category screen for "games" content. It builds a vertical RecyclerView of the games category's
 * pages when the catalog is available, through the base class guard or a CatalogAvailable event.
 * Its billboard is loaded from BillboardManager once the view exists, and again when a
 * GetBillboardResponse or a BillboardsAvailable naming "games" is posted. The base class keeps
 * only responses whose category matches.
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

public class GamesFragment extends CategoriesBaseFragment {
    public GamesFragment() {
        // intentionally left blank
    }

    public static GamesFragment getInstance() {
        return new GamesFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow super.onViewCreated, which does not need the category; it must come before
        // the billboard lookup below.
        mBillboardCategory = "games";
        loadBillboardData(BillboardManager.INSTANCE.getBillboard(mBillboardCategory));
    }

    /**
     * Subscribes to every posted String and ignores it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {

    }
    /**
     * Every response reaches here; loadBillboardData drops those not tagged "games".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillboardInfo(GetBillboardResponse loadedData) {
        loadBillboardData(loadedData);
    }

    public void loadCategoryData() {
        Ln.v("loadCategoryData");
        // Repeats the catalog check because this public method can be called directly.
        if(!CatalogMgr.INSTANCE.isCatalogAvailable()) return;

        List pages = CatalogMgr.INSTANCE.getTopCategoryByName("games").getPages();

        // pages goes straight into the adapter, with no null check here.
        RecyclerGenericAdapter recyclerAdapter = new RecyclerGenericAdapter<>("GAMES", pages, R.layout.onboarding_games_category);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mCategoryList.setLayoutManager(layoutManager);
        mCategoryList.setAdapter(recyclerAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCatalogAvailable(CatalogAvailable catalog) {
        Ln.i("onCatalogAvailable  - updated " + catalog.updated);
        // Goes through the base guard, so an event arriving after onDestroyView only logs a
        // warning.
        loadCategoryDataIfAvailable();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillboardsAvailable(BillboardsAvailable event) {
        Ln.d("onBillboardsAvailable");
        // Reloads only when the event names "games". The billboard then comes from
        // BillboardManager, not from the event itself.
        if(event.getCategories().contains(mBillboardCategory)) {
            loadBillboardData(BillboardManager.INSTANCE.getBillboard(mBillboardCategory));
        }
    }

}
