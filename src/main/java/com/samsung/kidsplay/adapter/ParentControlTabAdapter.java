/*
 * Backs the parental-control tab pager for one child. Positions map to the usage, recommendation
 * filter, device apps and play-time-limit fragments, each created for the child id fixed at
 * construction. The tab count, titles and icons come from the ParentControlPageData list passed to
 * setPageData and indexed by pager position, so that list's order must match the position
 * constants. Tab headers use iconRes when unselected and selectedIconRes when selected.
 */
package com.samsung.kidsplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.parentcontrol.DeviceAppsFragment;
import com.samsung.kidsplay.parentcontrol.ParentControlFragment;
import com.samsung.kidsplay.parentcontrol.PlayTimeLimitsFragment;
import com.samsung.kidsplay.parentcontrol.RecommendationFilterFragment;
import com.samsung.kidsplay.parentcontrol.UsageFragment;
import com.samsung.kidsplay.utils.Ln;

import java.util.ArrayList;
import java.util.List;

public class ParentControlTabAdapter extends FragmentStatePagerAdapter {

    final List<ParentControlPageData> mPageData = new ArrayList<>();
    protected Context mContext;
    /**
     * Set only in the constructor and passed to every fragment this adapter creates.
     */
    private String mCurrentKidId;

    public ParentControlTabAdapter(FragmentManager fm, Context context, String childId) {
        super(fm);
        this.mContext = context;
        mCurrentKidId = childId;
    }

    @Override
    public Fragment getItem(int position) {
        // The base adapter calls this only for positions with no live or saved fragment.
        Ln.v("getItem position " + position);
        Fragment frag;
        switch (position) {
            case ParentControlFragment.TAB_POS_USAGE:
                frag = UsageFragment.getInstance(mCurrentKidId);
                break;
            case ParentControlFragment.TAB_POS_RECOMMEND:
                frag = RecommendationFilterFragment.getInstance(mCurrentKidId);
                break;
            case ParentControlFragment.TAB_POS_DEVICE_APPS:
                frag = DeviceAppsFragment.getInstance(mCurrentKidId);
                break;
            case ParentControlFragment.TAB_POS_TIME_LIMIT:
                frag = PlayTimeLimitsFragment.getInstance(mCurrentKidId);
                break;
            default:
                Ln.e("unknown position " + position);
                frag = null;
        }
        return frag;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Ln.v("instantiateItem at position " + position);
        return super.instantiateItem(container, position);
    }

    /**
     * Replaces the tab list, and null empties it. notifyDataSetChanged makes the pager read
     * getCount again.
     */
    public void setPageData(List<ParentControlPageData> pageData) {
        mPageData.clear();
        if (pageData != null) {
            mPageData.addAll(pageData);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPageData.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        Ln.v("destroyItem at position " + position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws if the position is beyond the page data list.
        return mPageData.get(position).title;
    }

    /**
     * Header for an unselected tab. It is inflated without a parent, so the root's layout params
     * are not applied.
     */
    public View getTabView(int position) {
        View tabLayout = LayoutInflater.from(mContext).inflate(R.layout.parent_controls_tab_item_with_icon, null);
        int res = mPageData.get(position).iconRes;
        ((AppCompatImageView) tabLayout.findViewById(R.id.tab_icon)).setImageResource(res);
        return tabLayout;
    }

    /**
     * Selected counterpart, using the selected layout and selectedIconRes.
     */
    public View getSelectedTabView(int position) {
        View tabLayout = LayoutInflater.from(mContext).inflate(R.layout.parent_controls_tab_item_with_icon_selected, null);
        int res = mPageData.get(position).selectedIconRes;
        ((AppCompatImageView) tabLayout.findViewById(R.id.tab_icon)).setImageResource(res);
        return tabLayout;
    }

}
