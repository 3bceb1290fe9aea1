/*
 * Shows an intro pager with dot indicators that scrolls by itself, a trial-period message with the
 * period in bold, and sign-in and join buttons that each open another fragment. A Handler re-posts
 * mRunnable every four seconds, starting one second after onResume; onPause and onDestroyView
 * remove it. The page-change callbacks record the current page and scroll state. Automatic
 * advancing happens only while the pager is idle, and it wraps from the last page back to the
 * first. The trial period must be supplied in the arguments under KEY_TRIAL_PERIOD before onCreate
 * runs.
 */
package com.samsung.kidsplay.onboarding;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.utils.FragmentUtils;
import com.samsung.kidsplay.utils.TextSpanUtils;
import com.samsung.kidsplay.utils.Utils;

public class OnboardingFragment extends Fragment implements ViewPager.OnPageChangeListener {
    public static final String KEY_TRIAL_PERIOD = "trial_period";
    /**
     * Each run advances one page and then posts itself again after 4000 ms, so it keeps looping
     * until cancelTimer removes it.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            doAutoScroll();
            mHandler.postDelayed(mRunnable, 4000L);
        }
    };
    /**
     * Last state reported by onPageScrollStateChanged. It starts at 0, which equals
     * ViewPager.SCROLL_STATE_IDLE, so auto-scroll may act before any scroll has happened.
     */
    private int mScrollState;
    private Unbinder mUnbinder;
    private Handler mHandler;
    private int mCurrentPage = 0;
    private String mTrialPeriod;

    @BindView(R.id.intro_pager)
    protected ViewPager mViewPager;

    @BindView(R.id.tab_dots)
    protected TabLayout tabLayout;

    @BindView(R.id.trial_message)
    protected TextView mTrialPeriodMessage;

    public OnboardingFragment() {
    }

    public static OnboardingFragment getInstance() {
        return new OnboardingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments Bundle already set.
        mTrialPeriod = getArguments().getString(KEY_TRIAL_PERIOD);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.onboarding, container, false);
        mUnbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelTimer();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewPager.setAdapter(new IntroPagerAdapter(getActivity()));
        mViewPager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(mViewPager, true);
        // The Handler is created here, and setAutoScroll and cancelTimer depend on it. In the
        // fragment lifecycle onViewCreated runs before onResume, so it exists when the timer
        // starts.
        mHandler = new Handler();
        mTrialPeriodMessage.setText(String.format(getString(R.string.trial_period_message), mTrialPeriod));
        TextSpanUtils.setBoldSpan(mTrialPeriodMessage, new String[]{mTrialPeriod});
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Do Nothings
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The check runs before mScrollState is updated, so it compares against the previous
        // state. A move into IDLE straight after SETTLING does not jump, but any other move into
        // IDLE may.
        handleScrollState(state);
        mScrollState = state;
    }

    private void handleScrollState(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            setNextItemIfNeeded();
        }
    }

    private void setNextItemIfNeeded() {
        if (!isScrollStateSettling()) {
            handleSetNextItem();
        }
    }

    private boolean isScrollStateSettling() {
        return mScrollState == ViewPager.SCROLL_STATE_SETTLING;
    }

    /**
     * With five pages, lastPosition is 4. Resting on page 0 jumps to page 4, resting on page 4
     * jumps to page 0, and pages 1 to 3 stay where they are; the jump is not animated.
     */
    private void handleSetNextItem() {
        final int lastPosition = mViewPager.getAdapter().getCount() - 1;
        if (mCurrentPage == 0) {
            mViewPager.setCurrentItem(lastPosition, false);
        } else if (mCurrentPage == lastPosition) {
            mViewPager.setCurrentItem(0, false);
        }
    }

    /**
     * With five pages, page 4 goes to 0 and page 2 goes to 3. The step is skipped unless the pager
     * is idle, so it never interrupts a drag or a settle.
     */
    private void doAutoScroll() {
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mViewPager.setCurrentItem(((mCurrentPage == mViewPager.getAdapter().getCount() - 1) ? 0 : (mCurrentPage + 1)), true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setAutoScroll();
        Utils.hideKeyboard(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
    }

    private void setAutoScroll() {
        // Each onResume posts once and each onPause removes it, so the loops do not pile up across
        // resumes.
        mHandler.postDelayed(mRunnable, 1000L);
    }

    private void cancelTimer() {
        // Removes every pending post of mRunnable, including the self-post it schedules.
        mHandler.removeCallbacks(mRunnable);
    }

    @OnClick(R.id.sign_in)
    public void onSignIn() {
        FragmentUtils.openFragment(getActivity(), SignInFragment.getInstance(), false, false, true);
    }

    @OnClick(R.id.join_today)
    public void onJoinToday() {
        FragmentUtils.openFragment(getActivity(), CreateAccountFragment.getInstance(), false, false, true);
    }
}
