/*
 * Binds one row of a categorized list: either a title with a horizontal RecyclerView of apps or
 * videos, or an episode title for a single video. The constructors inject the EventBus.
 * onFinishInflate finds the child views and sets up a horizontal layout manager with a scroll
 * listener. showData, called on each bind, picks the adapter type from the tab name, fills the
 * title, records the item count in size and attaches a spacing decorator. The scroll listener
 * depends on size from the latest showData.
 */
package com.samsung.kidsplay.views;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brightcove.player.model.Video;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.adapter.AppRecyclerAdapter;
import com.samsung.kidsplay.adapter.RecyclerGenericAdapter;
import com.samsung.kidsplay.catalog.Category;
import com.samsung.kidsplay.pojo.VideoCategory;
import com.samsung.kidsplay.search.SearchResultsFragment;

import java.util.Locale;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class CategoryRow extends LinearLayout implements RecyclerGenericAdapter.DataRow<Object>{
    @Inject
    EventBus mEventBus;
    private TextView mCategoryTitle;
    private TextView mEpisodeTitle;
    private RecyclerView mCategoryItems;
    private LinearLayoutManager mLayoutManager;
    /**
     * Item count of the currently bound data. It stays 0 until a category is bound, which disables
     * the first jump check in the scroll listener.
     */
    private int size = 0;
    private VideoItemDecorator mVideoItemDecor;
    private AppItemDecorator mAppItemDecor;


    public CategoryRow(Context context) {
        super(context);
        SKApplication.getInstance()
                .getAppComponent()
                .inject(this);
    }


    public CategoryRow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        SKApplication.getInstance()
                .getAppComponent()
                .inject(this);
    }

    public CategoryRow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        SKApplication.getInstance()
                .getAppComponent()
                .inject(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCategoryTitle = findViewById(R.id.itemTitle);
        mCategoryItems = findViewById(R.id.recycler_view_list);
        mEpisodeTitle = findViewById(R.id.episode_title);
        mCategoryItems.hasFixedSize();
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mCategoryItems.setLayoutManager(mLayoutManager);
        mCategoryItems.setNestedScrollingEnabled(false);
        // Repositions the list as it scrolls, based on size. A first visible position other than 1
        // that equals 1 modulo size jumps to 1; for example, with size 5, position 6 or 11 jumps
        // to 1. Once position 0 is fully visible, the list jumps to position size with no offset.
        mCategoryItems.addOnScrollListener( new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                if (firstVisibleItemPosition != 1 && size > 0 && firstVisibleItemPosition % size == 1) {
                    mLayoutManager.scrollToPosition(1);
                }
                if (mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    mLayoutManager.scrollToPositionWithOffset(size, 0);
                }
            }
        });
    }

    @Override
    public void showData(Object category, int position, String selectedTab) {
        AppRecyclerAdapter.ViewType type = getCategoryType(selectedTab);
        if (category instanceof Category) {
            Category data = (Category) category;
            mCategoryItems.setVisibility(VISIBLE);
            setCategoryTitle(data);
            size = data.getApps().size();
            AppRecyclerAdapter adapter = new AppRecyclerAdapter(data.getApps(), data.getName(), type);
            mCategoryItems.setAdapter(adapter);
            // The returned decorator is stored and passed back on the next bind. This branch
            // always passes GAME, whatever the tab.
            mAppItemDecor = (AppItemDecorator) SearchResultsFragment.addDecor(mCategoryItems,
                    mAppItemDecor, AppRecyclerAdapter.ViewType.GAME, true);
        } else if (category instanceof Video) {
            Video video = (Video) category;
            mEpisodeTitle.setText(video.getName());
        } else {
            VideoCategory videoCategory = (VideoCategory) category;
            boolean hasVideos = videoCategory.hasVideos();
            // A video category without videos hides the list and leaves the title, size and
            // adapter from the previous bind in place.
            mCategoryItems.setVisibility(hasVideos ? VISIBLE : GONE);
            if (hasVideos) {
                setVideoCategoryTitle(videoCategory);
                size = videoCategory.getSize();
                AppRecyclerAdapter adapter = new AppRecyclerAdapter(videoCategory.getVideos(), videoCategory.getName(), type);
                mCategoryItems.setAdapter(adapter);
                mVideoItemDecor = (VideoItemDecorator) SearchResultsFragment.addDecor(mCategoryItems,
                        mVideoItemDecor, AppRecyclerAdapter.ViewType.VIDEO, true);
            }
        }

    }

    private void setCategoryTitle(final Category category) {
        if (category != null && mCategoryTitle != null) {
            // Category names are looked up by the default locale's language and country; video
            // category names use the language only.
            Locale defaultLocale = Locale.getDefault();
            mCategoryTitle.setText(category.getName(defaultLocale.getLanguage(), defaultLocale.getCountry()));
        }
    }

    private void setVideoCategoryTitle(final VideoCategory videoCategory) {
        if (videoCategory != null && mCategoryTitle != null) {
            Locale defaultLocale = Locale.getDefault();
            mCategoryTitle.setText(videoCategory.getName(defaultLocale.getLanguage()));
        }
    }

    /**
     * valueOf matches the constant names such as GAMES, not the lowercase tab strings. It throws
     * IllegalArgumentException for any other name and NullPointerException for null. EPISODES maps
     * to UNKNOWN.
     */
    private AppRecyclerAdapter.ViewType getCategoryType(final String selectedTab){
        switch (SelectedTab.valueOf(selectedTab)){
            case GAMES:
                return AppRecyclerAdapter.ViewType.GAME;
            case BOOKS:
                return AppRecyclerAdapter.ViewType.BOOK;
            case FEATURED:
                return AppRecyclerAdapter.ViewType.FEATURED;
            case VIDEOS:
                return AppRecyclerAdapter.ViewType.VIDEO;
        }
        return AppRecyclerAdapter.ViewType.UNKNOWN;
    }

    public enum SelectedTab {
        BOOKS("books"),
        VIDEOS("videos"),
        GAMES("games"),
        EPISODES("episodes"),
        FEATURED("featured");

        private String tab;

        SelectedTab(final String selectedTab) {
            tab = selectedTab;
        }

        public String getTab() {
            return tab;
        }
    }
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
