package com.samsung.kidsplay.views;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Adapter for a {@link CenteredViewPager}: its pages may be narrower than the pager (see
 * getPageWidth), and the pager centres the current one.
 */
public abstract class CenteredPagerAdapter extends PagerAdapter {
}
