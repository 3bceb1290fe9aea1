/*
 * Backs the landing screen's tab pager. Each position maps to one content fragment: my stuff,
 * books, videos, games, featured, search results, or the menu at position 6. The tab count and
 * titles come from the PageData list set through setPageData. Live fragments are tracked in
 * mPageFrags as weak references, added in instantiateItem and removed in destroyItem, so
 * getPageFrag can return the current fragment without keeping it alive. The my-stuff tab header
 * shows the profile photo set by updateMyStuffIcon; other tabs show their PageData icon.
 */
package com.samsung.kidsplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.fragments.BooksFragment;
import com.samsung.kidsplay.fragments.FeaturedFragment;
import com.samsung.kidsplay.fragments.GamesFragment;
import com.samsung.kidsplay.fragments.MenuFragment;
import com.samsung.kidsplay.fragments.MyStuffFragment;
import com.samsung.kidsplay.fragments.VideosFragment;
import com.samsung.kidsplay.onboarding.LandingPageFragment;
import com.samsung.kidsplay.search.SearchResultsFragment;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.utils.ProfilePhotoUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class LandingPageFragAdapter extends FragmentStatePagerAdapter {
    /**
     * The order defines positions: getPageTitle and setTabImageView index this list by pager
     * position, so entry i must describe tab i.
     */
    final List<PageData> mPageData = new ArrayList<>();
    /**
     * Keyed by pager position; weak values let fragments be freed without this map keeping them
     * alive.
     */
    final Hashtable<Integer, WeakReference<Fragment>> mPageFrags = new Hashtable<>();
    protected Context context;
    private String mId;
    private int mIndex;

    public LandingPageFragAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // The base adapter calls this only when no live or saved fragment exists for the position.
        Ln.w("getItem position " + position);
        Fragment frag;
        switch (position) {
            case LandingPageFragment.TAB_POS_MY_STUFF:
                // The active child is read when the fragment is created; an existing my-stuff
                // fragment keeps the id it was given.
                String activeChildId = AccountMgr.INSTANCE.getActiveChildId();
                frag = MyStuffFragment.getInstance(activeChildId);
                break;
            case LandingPageFragment.TAB_POS_BOOKS:
                frag = BooksFragment.getInstance();
                break;
            case LandingPageFragment.TAB_POS_VIDEOS:
                frag = VideosFragment.getInstance();
                break;
            case LandingPageFragment.TAB_POS_GAMES:
                frag = GamesFragment.getInstance();
                break;
            case LandingPageFragment.TAB_POS_FEATURED:
                frag = FeaturedFragment.getInstance();
                break;
            case LandingPageFragment.TAB_POS_SEARCH_RESULTS:
                frag = SearchResultsFragment.newInstance();
                break;
            // Position 6 creates the menu fragment.
            case 6:
                frag = MenuFragment.newInstance();
                break;
            default:
                Ln.e("unknown position " + position);
                frag = null;
        }
        return frag;
    }
    /**
     * Replaces the tab list, and null clears it. notifyDataSetChanged makes the pager read the
     * count and titles again.
     */
    public void setPageData(List<PageData> pageData) {
        mPageData.clear();
        if (pageData != null) {
            mPageData.addAll(pageData);
        }
        notifyDataSetChanged();
    }
    /**
     * Returns null for a negative position, a page not instantiated or already destroyed, or a
     * fragment that has been collected.
     */
    public Fragment getPageFrag(int position){
        Fragment frag = null;
        if(position >= 0){
            WeakReference<Fragment> weakFrag = mPageFrags.get(position);
            if(weakFrag != null){
                frag = weakFrag.get();
            }
        }
        return frag;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Ln.w("instantiateItem at position " + position);
        // The base call returns either an existing, possibly restored, fragment or one from
        // getItem. Recording the result here covers both cases.
        Fragment frag = (Fragment) super.instantiateItem(container, position);
        switch (position) {
            case LandingPageFragment.TAB_POS_MY_STUFF: //fall through to the end
            case LandingPageFragment.TAB_POS_BOOKS: //fall through to the end
            case LandingPageFragment.TAB_POS_VIDEOS: //fall through to the end
            case LandingPageFragment.TAB_POS_GAMES: //fall through to the end
            case LandingPageFragment.TAB_POS_FEATURED: //fall through to the end
            case LandingPageFragment.TAB_POS_SEARCH_RESULTS: //fall through to the end
            case 6: //fall through to the end
                // All seven known positions are recorded; any other position is only logged.
                mPageFrags.put(position, new WeakReference<>(frag));
                break;
            default:
                Ln.e("instantiateItem - unknown position " + position);
        }
        return frag;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        Ln.w("destroyItem at position " + position);
        // Removing the entry keeps getPageFrag from returning a fragment the pager has dropped.
        mPageFrags.remove(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws for a position outside mPageData, so the page data must cover every pager
        // position.
        return mPageData.get(position).title;
    }

    @Override
    public int getCount() {
        return mPageData.size();
    }

    /**
     * Header for an unselected tab. It is inflated without a parent, so the root's layout params
     * are not applied.
     */
    public View getTabView(int position) {
        View tabLayout = LayoutInflater.from(context).inflate(R.layout.tab_item, null);
        ImageView iconImageView = tabLayout.findViewById(R.id.selected_image);
        setTabImageView(position, iconImageView);
        return tabLayout;
    }

    /**
     * Only stores the values; tab views built after this call show the new photo.
     */
    public void updateMyStuffIcon(String id, int index) {
        mId = id;
        mIndex = index;
    }

    public View getSelectedTabView(int position) {
        View tabLayout = LayoutInflater.from(context).inflate(R.layout.tab_item_selected, null);
        ImageView selectedImageView = tabLayout.findViewById(R.id.selected_image);
        setTabImageView(position, selectedImageView);
        return tabLayout;
    }

    /**
     * The my-stuff tab draws from mId and mIndex, which stay null and 0 until updateMyStuffIcon
     * runs. Other tabs read iconRes from the matching PageData.
     */
    private void setTabImageView(int position, ImageView imageView) {
        if (position == LandingPageFragment.TAB_POS_MY_STUFF) {//my stuff tab icon
            ProfilePhotoUtils.setImageView(mIndex, ProfilePhotoUtils.get(mId), imageView, true);
        } else {
            int res = mPageData.get(position).iconRes;
            imageView.setImageResource(res);
        }
    }
}
