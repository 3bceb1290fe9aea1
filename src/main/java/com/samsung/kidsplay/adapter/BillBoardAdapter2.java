/*
 * Supplies billboard pages to a centered pager with circular paging. The list is wrapped by one
 * extra page at each end: the first shows the last item and the last shows the first, so a pager
 * can jump from an extra page to its real twin without a visible change. Each page inflates
 * app_billboard_item and binds a video or app view holder, chosen once from the category. Holders
 * stay in mVHs until their page is destroyed. getPagerJumpPosition and
 * getNextPagerIteratorPosition give callers the positions for wrapping and auto-advance.
 */
package com.samsung.kidsplay.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.rest.response.BBItem;
import com.samsung.kidsplay.utils.DisplayHelper;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.views.CenteredPagerAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class BillBoardAdapter2 extends CenteredPagerAdapter {

    /**
     * Result of getNextPagerIteratorPosition: the target pager position and whether to animate the
     * move.
     */
    public static class NextIteratorPosition {
        public final int pos;
        public final boolean smoothScroll;

        public NextIteratorPosition(int pos, boolean smoothScroll) {
            this.pos = pos;
            this.smoothScroll = smoothScroll;
        }
    }

    private Context mContext;
    private List<BBItem> mList = new ArrayList<>();
    private boolean mIsTablet;
    private boolean mIsVideoContent;
    private Point mItemSize;
    @Inject
    protected SKSessionManager mSessionManager;
    private float mPageWidthPercentage;

    public BillBoardAdapter2(Context context, List<BBItem> list, String category) {
        mContext = context;
        // Injection runs before any page is instantiated, because video holders receive
        // mSessionManager.
        SKApplication.getInstance().getAppComponent().inject(this);
        // The caller's list is stored as-is, and getRealCount reads its size on every call.
        mList = list;
        mIsVideoContent = isVideoContent(category);
        mIsTablet = DisplayHelper.isTablet();
        calculatePageWidth();
    }

    private void calculatePageWidth() {
        float displayWidth = DisplayHelper.getDisplayWidthPx();
        // A tablet still reported in portrait uses the display height as the width.
        if (mIsTablet && (DisplayHelper.getOrientation() == Configuration.ORIENTATION_PORTRAIT)) {
            displayWidth = DisplayHelper.getDisplayHeightPx();
            Ln.w("calculatePageWidth on tablet ... still in portrait -> use height");
        }
        // Example: a billboard height of 300 px gives a page 300 × 1.866 = 559.8 px wide; on a
        // 1920 px display it takes 559.8 / 1920 ≈ 0.29 of the pager.
        final float pageWidthFactor = 1.866f;
        final float billboardPageWidth =
                DisplayHelper.getResources().getDimensionPixelSize(R.dimen.billboard_viewpager_height) *
                        pageWidthFactor;
        mPageWidthPercentage = billboardPageWidth / displayWidth;
        Ln.v("calculatePageWidth " + mPageWidthPercentage + " displayWidth " + displayWidth);
    }

    @Override
    public float getPageWidth(int position) {
        return mPageWidthPercentage;
    }

    private boolean isVideoContent(String category) {
        return "videos".equalsIgnoreCase(category);
    }

    @Override
    public int getCount() {
        // two extra pages for the circular paging
        final int extraPages = 2;
        // Example: 5 items give 7 pager positions, 0 to 6.
        return getRealCount() + extraPages;
    }

    public int getRealCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // The cast needs the page view's tag to hold its BBItem; a null tag would throw at getId.
        BBItem itemForView = (BBItem) view.getTag(); // get the info object associated with this view
        // look for the associated view holder
        Iterator<BBBaseViewHolder> iterator = mVHs.iterator();
        while (iterator.hasNext()) {
            BBBaseViewHolder vh = iterator.next();
            if (itemForView.getId().equals(vh.mItem.getId())) {
                vh.onDestroy();
                iterator.remove();
            }
        }
        container.removeView(view);
    }

    /**
     * Live holders, added in instantiateItem and removed in destroyItem.
     */
    protected List<BBBaseViewHolder> mVHs = new ArrayList<>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // inflate the view
        View view = LayoutInflater.from(mContext).inflate(R.layout.app_billboard_item, container, false);
        // and a view holder
        BBBaseViewHolder vh;
        // The holder type follows the category fixed at construction, so every page of one adapter
        // uses the same kind.
        if (mIsVideoContent) {
            vh = new BBVideoViewHolder(view, mItemSize, mSessionManager);
        } else {
            vh = new BBAppViewHolder(view, mItemSize);
        }
        int realPosition = mapPagerPositionToRealPosition(position);
        vh.bind(mList.get(realPosition));
        mVHs.add(vh);
        container.addView(view);
        return view;
    }

    /**
     * Example with 5 items: position 0 maps to index 4, position 6 to index 0, and position 3 to
     * index 2.
     */
    private int mapPagerPositionToRealPosition(int position) {
        if (position == 0) {
            return getRealCount() - 1; // first extra
        }
        if (position == getRealCount() + 1) {
            return 0; // second extra
        }
        return position - 1; // normal
    }

    /**
     * Used when the pager settles on an extra page, to find the real page holding the same item.
     * With 5 items, page 0 gives 5 and page 6 gives 1; any other page gives -1, meaning no jump.
     */
    public int getPagerJumpPosition(int targetPage) {
        if (targetPage == 0) {
            return getRealCount(); // first extra page
        } else if (targetPage == getCount() - 1) {
            return 1; // second extra
        } else {
            return -1;
        }
    }

    /**
     * Auto-advance step. With 5 items, page 3 moves smoothly to 4. Page 5 would reach 6, the extra
     * twin, so it returns page 1 without animation; page 1 shows the same item as page 6.
     */
    public NextIteratorPosition getNextPagerIteratorPosition(int currentPage) {
        int nextPageNo = currentPage + 1;
        if (nextPageNo > getRealCount()) {
            return new NextIteratorPosition(1, false); // start again for circular reference
        }
        return new NextIteratorPosition(nextPageNo, true);
    }

}
