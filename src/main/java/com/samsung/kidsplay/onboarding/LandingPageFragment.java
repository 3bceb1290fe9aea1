/*
 * Runs the home screen: a row of tabs over a pager of tab pages that cannot be swiped, and above
 * them a billboard carousel that moves to its next item every five seconds. On tablets it also has
 * a search panel and a parents' area panel. onViewCreated builds the tab list and restores the
 * selected tab from a LandingPageModel scoped to the activity. onResume, tab changes and billboard
 * content events load the billboard adapter of the current tab page into the carousel, and the
 * model keeps the tab and billboard positions across view rebuilds. EventBus events open dialogs
 * and popups; some of these handlers stop the carousel timer first, and others restart it when a
 * popup closes.
 */
package com.samsung.kidsplay.onboarding;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.adapter.BillBoardAdapter2;
import com.samsung.kidsplay.adapter.BillboardContentEvent;
import com.samsung.kidsplay.adapter.BillboardStateEvent;
import com.samsung.kidsplay.adapter.LandingPageFragAdapter;
import com.samsung.kidsplay.adapter.PageData;
import com.samsung.kidsplay.analytics.AnalyticsManager;
import com.samsung.kidsplay.animation.CarsContainer;
import com.samsung.kidsplay.appmanager.ShowContentLaunchErrorEvent;
import com.samsung.kidsplay.appmanager.ShowOutOfTimeEvent;
import com.samsung.kidsplay.appmanager.ShowSpeedBumpEvent;
import com.samsung.kidsplay.appmanager.ShowUnlockContentEvent;
import com.samsung.kidsplay.appmanager.ShowUnlockFunVideoEvent;
import com.samsung.kidsplay.busevents.AdjustListHeightEvent;
import com.samsung.kidsplay.busevents.OnFinishUnlockContentPopup;
import com.samsung.kidsplay.busevents.SpeedBumpPopupFinishEvent;
import com.samsung.kidsplay.dialog.ErrorDialog;
import com.samsung.kidsplay.dialog.UnlockDialog;
import com.samsung.kidsplay.dialog.UnlockFunVideosDialog;
import com.samsung.kidsplay.fragments.CategoriesBaseFragment;
import com.samsung.kidsplay.fragments.MyStuffFragment;
import com.samsung.kidsplay.fragments.SpeedBumpFavoritePopup;
import com.samsung.kidsplay.fragments.SpeedBumpPopup;
import com.samsung.kidsplay.language.LocaleChangedEvent;
import com.samsung.kidsplay.language.LocaleManager;
import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.pojo.VideoCatalog;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.search.SearchFragment;
import com.samsung.kidsplay.settings.pauseall.ShowPauseAllEvent;
import com.samsung.kidsplay.utils.DisplayHelper;
import com.samsung.kidsplay.utils.FragmentUtils;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.utils.SKConstants;
import com.samsung.kidsplay.utils.TextSpanUtils;
import com.samsung.kidsplay.utils.Utils;
import com.samsung.kidsplay.views.CenteredViewPager;
import com.samsung.kidsplay.views.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LandingPageFragment extends Fragment implements TabLayout.OnTabSelectedListener {

    private static final String TAG = LandingPageFragment.class.getSimpleName();

    /**
     * Tab indexes, in the order onViewCreated adds the pages, so each constant is both the
     * PageData id and the tab and pager position. SEARCH_RESULTS and MENU are added only on
     * tablets, and setCurrentBillboard treats every index below SEARCH_RESULTS as a content tab
     * that has a billboard.
     */
    public static final int TAB_POS_MY_STUFF = 0;
    public static final int TAB_POS_BOOKS = 1;
    public static final int TAB_POS_VIDEOS = 2;
    public static final int TAB_POS_GAMES = 3;
    public static final int TAB_POS_FEATURED = 4;
    public static final int TAB_POS_SEARCH_RESULTS = 5;
    public static final int TAB_POS_MENU = 6;

    /**
     * Delay in milliseconds before each automatic billboard step; it is used for the first post
     * after a start and for every re-post.
     */
    private static final int BILL_BOARD_INTERVAL = 5000;

    @BindView(R.id.htab_collapse_toolbar)
    protected CollapsingToolbarLayout mCollapsingLayout;

    @BindView(R.id.bill_board_display)
    protected CenteredViewPager mBillBoardViewPager;

    @BindView(R.id.cars_container)
    protected CarsContainer mCarsContainer;

    @BindView(R.id.viewPager)
    protected CustomViewPager mTabFragments;

    @BindView(R.id.tabLayout)
    protected TabLayout mTabs;

    @BindView(R.id.search_fragment_container) protected FrameLayout mSearchFragmentContainer;

    @BindView(R.id.menu_parents_area) protected RelativeLayout mMenuParentsArea;

    private LandingPageFragAdapter mTabAdapter;

    /**
     * Shared with the activity, so currentTabPosition and currentBillboardPosition outlive this
     * fragment's view. A negative value means not set yet, and readers then fall back to the
     * Featured tab and billboard item 1.
     */
    private LandingPageModel mLandingPageModel;

    private Unbinder mUnBinder;
    /**
     * Created in onViewCreated, which runs before onStart first calls startBillboardIterator.
     */
    private Handler mBillBoardHandler;
    /**
     * One runnable that is built on the first start and then reused, so removeCallbacks in
     * stopBillboardIterator can find the copy that is queued.
     */
    private Runnable mBillBoardIterator;
    @Inject protected LocaleManager mLocaleManager;
    @Inject protected SKSessionManager mSessionManager;

    @BindView(R.id.txt_parents_area)
    protected TextView mParentsArea;
    @BindView(R.id.txt_parents_area_desc)
    protected TextView mParentsAreaDesc;

    private SearchFragment mSearchFragment;

    /**
     * Title of the tab that was last left, sent as the previous tab in analytics. TabLayout
     * reports the old tab as unselected before it reports the new tab as selected, so this value
     * is current when onTabSelected logs. It stays null until a tab has been left.
     */
    private String mPreviouslySelectedTab;

    /**
     * Keeps the model's billboard position in step with the carousel and runs the adapter's jump
     * for its looping list. jumpPosition holds the target page for the selected page, and -1 means
     * no jump is needed.
     */
    CenteredViewPager.OnPageChangeListener mBillboardPageChangeListener = new CenteredViewPager.OnPageChangeListener() {
        private int jumpPosition = -1;

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // billboard moved via swipe gesture or tab change
            jumpPosition = ((BillBoardAdapter2) mBillBoardViewPager.getAdapter()).getPagerJumpPosition(i);
            // A normal page is saved at once. A page that needs a jump is saved only after the
            // scroll settles, in onPageScrollStateChanged.
            if (jumpPosition == -1) {
                mLandingPageModel.currentBillboardPosition = i;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            // 0 = scroll state idle
            if (i == 0) {
                // jump position is set when reached the end of the list
                if (jumpPosition >= 0) {
                    // The jump waits until scrolling is idle so the running scroll can finish, and
                    // it is not animated. jumpPosition is reset so the next idle state does
                    // nothing.
                    mBillBoardViewPager.setCurrentItem(jumpPosition, false);
                    mLandingPageModel.currentBillboardPosition = jumpPosition;
                    jumpPosition = -1;
                }
            }
        }
    };

    // pause the billboard rotation while the user touches it, resume on release
    View.OnTouchListener mBillBoardTouchListener = new View.OnTouchListener() {
        // Returns false so the pager still gets the event and swiping keeps working; only DOWN and
        // UP change the timer, and MOVE changes nothing.
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int action = event.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                if (action == MotionEvent.ACTION_UP) {
                    startBillboardIterator();
                }
            } else {
                stopBillboardIterator();
            }
            return false;
        }
    };

    public static LandingPageFragment createInstance() {
        return new LandingPageFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ln.i("onCreate");
        // Injection fills mLocaleManager and mSessionManager, which onViewCreated needs for the
        // tab titles and the My Stuff icon.
        SKApplication.getInstance().getAppComponent().inject(this);

        // EventBus refuses a second registration of the same subscriber, hence the check.
        // Registration lasts from onCreate to onDestroy, so events can arrive while no view is
        // bound.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // retrieve this so the selected tab position and billboard position will be remembered
        // lifecycle will be tied to main activity and not the fragment
        mLandingPageModel = ViewModelProviders.of(getActivity()).get(LandingPageModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.landing_page, viewGroup, false);
        // Binding fills the @BindView fields; the Unbinder is kept so onDestroyView can set them
        // back to null.
        mUnBinder = ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Gives every tab the unselected style, then gives the tab at position the selected style and
     * selects it. The select call also moves the page pager, through the listener that
     * setupWithViewPager installed. When this runs from onTabSelected, selecting the tab that is
     * already selected only reaches the empty onTabReselected, so it does not recurse. Each call
     * also starts a catalog load if the catalog is not loaded yet.
     */
    private void highLightCurrentTab(int position) {
        int numTabs = mTabs.getTabCount();
        int i;
        TabLayout.Tab tab;

        for (i = 0 ; i < numTabs; i++) {
            tab = mTabs.getTabAt(i);
            tab.setCustomView(null);
            tab.setCustomView(mTabAdapter.getTabView(i));
        }

        tab = mTabs.getTabAt(position);
        tab.setCustomView(null);
        tab.setCustomView(mTabAdapter.getSelectedTabView(position));
        tab.select();

        if (!VideoCatalog.INSTANCE.isLoaded()) {
            VideoCatalog.INSTANCE.load();
        }
    }

    /**
     * The carousel is rebuilt on every resume, so it shows the current tab page's adapter at the
     * saved position; the car animation runs only between resume and pause.
     */
    @Override public void onResume() {
        super.onResume();
        Ln.i("onResume");

        initializeBillboardPanel();
        mCarsContainer.startCars();
    }

    @Override public void onPause() {
        super.onPause();
        Ln.i("onPause");
        mCarsContainer.stopCars();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Ln.i("onDestroyView");
        // Unbinding resets the view fields to null. initializeBillboardPanel, adjustListHeight,
        // setParentAreaText and the billboard runnable check for that null.
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Ln.i("onDestroy");
        EventBus.getDefault().unregister(this);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Ln.i("onViewCreated IN");
        // disable swiping between tab pages
        mTabFragments.setPagingEnabled(false);
        mTabAdapter = new LandingPageFragAdapter(getActivity().getSupportFragmentManager(), getActivity().getApplicationContext());
        List<PageData> tabPageData = new ArrayList<>();
        // Pages are added in TAB_POS order, so each list index equals its constant; the My Stuff
        // icon comes from the active child's avatar.
        tabPageData.add(new PageData(TAB_POS_MY_STUFF, setActiveChildIcon(), getLocalizedString(R.string.my_stuff)));
        tabPageData.add(new PageData(TAB_POS_BOOKS, R.drawable.book, getLocalizedString(R.string.books)));
        tabPageData.add(new PageData(TAB_POS_VIDEOS, R.drawable.video, getLocalizedString(R.string.videos)));
        tabPageData.add(new PageData(TAB_POS_GAMES, R.drawable.game, getLocalizedString(R.string.games)));
        tabPageData.add(new PageData(TAB_POS_FEATURED, R.drawable.favorites, getLocalizedString(R.string.featured)));

        // For tablet, add two tabs for search & parents' areas.
        if (DisplayHelper.isTablet()) {
            tabPageData.add(new PageData(TAB_POS_SEARCH_RESULTS, R.drawable.search, getLocalizedString(R.string.search)));
            tabPageData.add(new PageData(TAB_POS_MENU, R.drawable.menu, getLocalizedString(R.string.menu)));
        }
        mTabAdapter.setPageData(tabPageData);
        if (DisplayHelper.isTablet()) {
            // Search sits in its own container outside the page pager and is shown only while the
            // search tab is selected.
            mSearchFragment = SearchFragment.getInstance();
            FragmentUtils.openFragmentIfNotExist(getActivity(), mSearchFragment, R.id.search_fragment_container, false, false, false);
            setParentAreaText();
        }

        // Setting the limit to the tab count minus one keeps every tab page built, for example 4
        // on a phone with 5 tabs and 6 on a tablet with 7.
        mTabFragments.setOffscreenPageLimit(mTabAdapter.getCount() - 1);
        mTabFragments.setAdapter(mTabAdapter);

        mTabs.setTabRippleColor(null);
        mTabs.setupWithViewPager(mTabFragments);

        // A negative saved value means nothing is saved yet, so Featured (4) opens. Otherwise the
        // tab from before the view was rebuilt is restored and written back.
        final int currentTab = (mLandingPageModel.currentTabPosition >= 0) ? mLandingPageModel.currentTabPosition : TAB_POS_FEATURED;
        Ln.v("onViewCreated cur tab " + currentTab + " model tab " + mLandingPageModel.currentTabPosition + " model BB pos "
                + mLandingPageModel.currentBillboardPosition);

        mLandingPageModel.currentTabPosition = currentTab;
        // Highlighting runs before this fragment is added as a listener, so the first selection
        // does not call onTabSelected, does not reset the billboard and logs no analytics event.
        highLightCurrentTab(currentTab);
        mTabs.addOnTabSelectedListener(this);

        mBillBoardHandler = new Handler();

        Ln.v("onViewCreated OUT");
    }

    private String getLocalizedString(@StringRes int res) {
        return mLocaleManager.getContext().getString(res);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LocaleChangedEvent event) {
        setParentAreaText();
    }

    private void setParentAreaText() {
        // Events can arrive while no view is bound, and the parents' area views are used only on
        // tablets.
        if (DisplayHelper.isTablet() && mParentsArea != null && mParentsAreaDesc != null) {
            mParentsArea.setText(getLocalizedString(R.string.parents_area));
            mParentsAreaDesc.setText(getLocalizedString(R.string.parents_area_desc));
            TextSpanUtils.setBulletSpan(mParentsAreaDesc, new String[]{
                    getLocalizedString(R.string.parents_area_1),
                    getLocalizedString(R.string.parents_area_2),
                    getLocalizedString(R.string.parents_area_3)
            });
        }
    }

    // return the resource id of the my stuff tab icon
    private int setActiveChildIcon() {
        final String childId = mSessionManager.getActiveKid();
        Kid child;
        if (childId != null) {
            child = AccountMgr.INSTANCE.getChild(childId);
            if (child != null) {
                // The child's thumbnail id is used directly as an index into
                // AvatarIcons.mThumbnailNo, so it must fall inside that array.
                return AvatarIcons.mThumbnailNo[child.getThumbnailId()];
            }
        }

        return R.drawable.my_stuff_default_icon;
    }

    @Override
    public void onStart() {
        super.onStart();
        Ln.v("onStart");
        // The timer runs from start to stop. onStart follows onViewCreated, so the handler already
        // exists here.
        startBillboardIterator();
    }

    @Override
    public void onStop() {
        super.onStop();
        Ln.v("onStop");
        stopBillboardIterator();
    }

    /**
     * Saves the tab and restyles the tabs. For content tabs it then loads the tab's billboard
     * adapter, shows item 1 without animation and restarts the timer. For the search and menu tabs
     * setCurrentBillboard does nothing.
     */
    @Override public void onTabSelected(final TabLayout.Tab tab) {
        final int pos = tab.getPosition();

        mLandingPageModel.currentTabPosition = pos;
        Ln.v("onTabSelected " + pos);
        highLightCurrentTab(pos);

        setCurrentBillboard(pos, false, true, 1);
        logNavigationTabChangeEvent(mTabAdapter.getPageTitle(pos).toString());

        // On tablets one of three panels takes the billboard's place: search with the keyboard
        // shown, the parents' menu, or the carousel for content tabs. The keyboard is hidden
        // whenever search is not the selected tab.
        if (getResources().getBoolean(R.bool.isTablet)) {
            if (pos == TAB_POS_SEARCH_RESULTS) {
                mBillBoardViewPager.setVisibility(View.GONE);
                mMenuParentsArea.setVisibility(View.GONE);
                mSearchFragmentContainer.setVisibility(View.VISIBLE);
                mSearchFragment.showSoftKeyBoard();
            } else if (pos == TAB_POS_MENU) {
                mBillBoardViewPager.setVisibility(View.GONE);
                mSearchFragmentContainer.setVisibility(View.GONE);
                mMenuParentsArea.setVisibility(View.VISIBLE);
                Utils.hideKeyboard(getActivity());
            } else {
                mSearchFragmentContainer.setVisibility(View.GONE);
                mMenuParentsArea.setVisibility(View.GONE);
                mBillBoardViewPager.setVisibility(View.VISIBLE);
                Utils.hideKeyboard(getActivity());
            }
        }
    }

    @Override public void onTabUnselected(final TabLayout.Tab tab) {
        mPreviouslySelectedTab = mTabAdapter.getPageTitle(tab.getPosition()).toString();
    }

    @Override public void onTabReselected(final TabLayout.Tab tab) {

    }

    /**
     * Sets up the carousel pager and restores the saved tab and item; it is called on resume and
     * when Featured billboard content loads.
     */
    private void initializeBillboardPanel() {
        int currentBillboardPosition;
        Ln.d("initializeBillboardPanel");

        if (mBillBoardViewPager == null) {
            Ln.w("initializeBillboardPanel invalid viewpager");
            return;
        }

        final int margin;
        final boolean tablet = DisplayHelper.isTablet();
        margin = DisplayHelper.getResources().getDimensionPixelSize(tablet ? R.dimen.large_padding : R.dimen.padding);

        mBillBoardViewPager.setPageMargin(margin);
        // Keeps up to four pages built on each side of the current one.
        mBillBoardViewPager.setOffscreenPageLimit(4);
        // Lets neighbouring pages draw into the pager's padding.
        mBillBoardViewPager.setClipToPadding(false);
        // This runs on every resume and every Featured content event; clearing first means the
        // shared listener is only ever attached once.
        mBillBoardViewPager.clearOnPageChangeListeners();
        mBillBoardViewPager.addOnPageChangeListener(mBillboardPageChangeListener);

        final int currentTab = (mLandingPageModel.currentTabPosition >= 0) ? mLandingPageModel.currentTabPosition : TAB_POS_FEATURED;
        // With nothing saved, first launch shows the Featured tab at item 1 with smooth scroll.
        // updatePanel is false here, so the timer is left to onStart and the event handlers.
        currentBillboardPosition = (mLandingPageModel.currentBillboardPosition >= 0) ? mLandingPageModel.currentBillboardPosition : 1;
        Ln.v("initializeBillboardPanel current tab " + currentTab + " BB pos " + currentBillboardPosition);
        setCurrentBillboard(currentTab, true, false, currentBillboardPosition);
    }

    /**
     * The position is a tab index. smoothScroll is passed as the smooth-scroll flag. updatePanel
     * restarts the rotation.
     */
    private void setCurrentBillboard(int position, boolean smoothScroll, boolean updatePanel, int currentBillboardPosition) {
        final Fragment pageFrag = mTabAdapter.getPageFrag(position);

        // Only tabs 0 to 4 that already have a page fragment get a billboard; otherwise the
        // carousel stays as it is. My Stuff and the category tabs are different fragment types,
        // hence the two casts.
        if (position < TAB_POS_SEARCH_RESULTS && pageFrag != null) {
            if (position == TAB_POS_MY_STUFF) {
                mBillBoardViewPager.setAdapter(((MyStuffFragment)pageFrag).getBillBoardAdapter());
            } else {
                mBillBoardViewPager.setAdapter(((CategoriesBaseFragment)pageFrag).getBillBoardAdapter());
            }

            Ln.d("setCurrentBillboard for tab " + position + " BB pos " + currentBillboardPosition);
            mBillBoardViewPager.setCurrentItem(currentBillboardPosition, smoothScroll);
            // Writing the model here means it holds the requested item even before any page change
            // callback arrives.
            mLandingPageModel.currentBillboardPosition = currentBillboardPosition;
            if (updatePanel) {
                startBillboardIterator();
            }
        }
    }

    private void startBillboardIterator() {
        // Removing any queued post first keeps at most one runnable waiting, so repeated starts
        // from touches and events do not make the rotation faster.
        stopBillboardIterator();
        if (mBillBoardIterator == null) {
            mBillBoardIterator = new Runnable() {
                @Override
                public void run() {
                    // A tick can fire after the activity or view is gone. If that check fails, or
                    // the adapter is missing, the runnable does not post itself again, and
                    // rotation stops until the next start.
                    if (!Utils.isDestroyed(getActivity()) && mBillBoardViewPager != null) {
                        BillBoardAdapter2 adapter = (BillBoardAdapter2) mBillBoardViewPager.getAdapter();

                        if (adapter != null) {
                            int currentPosition = mBillBoardViewPager.getCurrentItem();
                            // The adapter picks the next item and whether the move is animated.
                            BillBoardAdapter2.NextIteratorPosition nextIteratorPosition = adapter.getNextPagerIteratorPosition(currentPosition);

                            Ln.v("startBillboardIterator set to BB pos " + nextIteratorPosition.pos);
                            // set next position
                            mBillBoardViewPager.setCurrentItem(nextIteratorPosition.pos, nextIteratorPosition.smoothScroll);
                            mLandingPageModel.currentBillboardPosition = nextIteratorPosition.pos;
                            mBillBoardHandler.postDelayed(this, BILL_BOARD_INTERVAL);
                        }
                    }

                }
            };
        }

        // The first step comes one full interval after a start, not at once.
        mBillBoardHandler.postDelayed(mBillBoardIterator, BILL_BOARD_INTERVAL);
        Ln.v("startBillboardIterator");
    }

    private void stopBillboardIterator() {
        Ln.v("stopBillboardIterator ");
        if (mBillBoardIterator != null) { // null until the iterator is first started
            mBillBoardHandler.removeCallbacks(mBillBoardIterator);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillboardStateEvent(BillboardStateEvent event) {
        Ln.v("onBillboardStateEvent " + (event.start ? "start" : "stop") + " billboard");

        // Other components can pause and resume the rotation through this event.
        if (event.start) {
            startBillboardIterator();
        } else {
            stopBillboardIterator();
        }
    }

    /**
     * Called when the active child changes. It updates the icon the adapter holds from the child's
     * thumbnail, then rebuilds tab 0 in the style that matches its selection. With no active
     * child, or a child that cannot be found, the tab is rebuilt with the icon it had before.
     */
    public void updateMyStuffIcon() {
        final TabLayout.Tab tab = mTabs.getTabAt(TAB_POS_MY_STUFF);

        tab.setCustomView(null);
        final String childId = mSessionManager.getActiveKid();
        Kid child;
        if (childId != null) {
            child = AccountMgr.INSTANCE.getChild(childId);
            if (child != null) {
                mTabAdapter.updateMyStuffIcon(child.getId(), child.getThumbnailId());
            }
        }

        tab.setCustomView(tab.isSelected() ? mTabAdapter.getSelectedTabView(tab.getPosition()) : mTabAdapter.getTabView(tab.getPosition()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adjustListHeight(AdjustListHeightEvent event) {
        // views are not bound when the fragment has no view
        if (mTabFragments == null) return;
        mTabFragments.setLayoutParams(updateLayoutParams(event));
    }

    /**
     * Sets the bottom margin to dp_8 when a height change is needed and to dp_60 otherwise. The
     * pager's own params object is changed and then set again, which asks for a new layout.
     */
    private CoordinatorLayout.LayoutParams updateLayoutParams (AdjustListHeightEvent event) {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mTabFragments.getLayoutParams();

        if (event.isHeightChangeRequired()) {
            params.setMargins(0, 0, 0, (int) getActivity().getResources().getDimension(R.dimen.dp_8));
        } else {
            params.setMargins(0, 0, 0, (int) getActivity().getResources().getDimension(R.dimen.dp_60));
        }
        return params;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowSpeedBumpEvent(ShowSpeedBumpEvent event) {
        // The timer stays stopped while the popup shows, until OnFinishSpeedBumpPopUp restarts it.
        // An event type other than these two shows nothing but still stops the timer.
        stopBillboardIterator();
        Ln.v("onShowSpeedBumpEvent " + event.eventType + " for app " + event.appId);

        if (event.eventType == ShowSpeedBumpEvent.Type.DOWNLOAD) {
            SpeedBumpPopup.newInstance(event.appId, event.appType, event.childId).show(getActivity().getSupportFragmentManager(), "speedbump_popup_download");
        } else if ((event.eventType == ShowSpeedBumpEvent.Type.ADD_TO_FAVORITES)) {
            SpeedBumpFavoritePopup.newInstance(event.appId, event.appType, event.childId).show(getActivity().getSupportFragmentManager(), "speedbump_popup_add_to_favorites");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnFinishUnlockContentPopup(OnFinishUnlockContentPopup event) {

        Ln.v("OnFinishUnlockContentPopup");
        // Restarts the rotation that onShowUnlockContentPopup stopped.
        startBillboardIterator();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnFinishSpeedBumpPopUp(SpeedBumpPopupFinishEvent event) {
        Ln.v("OnFinishSpeedBumpPopUp");
        startBillboardIterator();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowUnlockContentPopup(ShowUnlockContentEvent event) {
        Ln.v("showUnlockContentPopup");
        // Stopped while the unlock dialog shows; OnFinishUnlockContentPopup starts it again.
        stopBillboardIterator();
        UnlockDialog.show(getActivity(), SKConstants.UnlockContentPopupType.CONTENT_EXPIRED);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowUnlockFunVideosPopup(ShowUnlockFunVideoEvent event) {
        Ln.v("showUnlockFunVideosPopup");
        stopBillboardIterator();
        UnlockFunVideosDialog.show(getActivity(), event.contentType, event.videoId, event.childId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPauseAllPopup(ShowPauseAllEvent event) {
        Ln.v("showPauseAllPopup");
        // Unlike the unlock and speed bump handlers, the pause, out-of-time and error dialogs
        // leave the timer running.
        UnlockDialog.show(getActivity(), SKConstants.UnlockContentPopupType.PAUSED);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowOutOfTimePopup(ShowOutOfTimeEvent event) {
        Ln.v("showOutOfTimePopup");
        UnlockDialog.show(getActivity(), SKConstants.UnlockContentPopupType.OUT_OF_TIME);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowContentLaunchError(ShowContentLaunchErrorEvent event) {
        Ln.v("showContentLaunchError " + event.result);
        ErrorDialog.showContentError(getActivity(), event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillboardContentAvailable(BillboardContentEvent event) {
        Ln.v("onBillboardContentAvailable " + event.bbCategory + " success " + event.success);

        // Only results for the Featured category rebuild the carousel. On success it is restored
        // from the saved positions; on failure the error is only logged.
        if (event.isFeatured()) {  // ignoring the rest
            if (event.success) {
                initializeBillboardPanel();
            } else {
                Ln.e(TAG + " error loading Billboard content");
            }
        }
    }

    private void logNavigationTabChangeEvent( String tabName) {
        try {
            JSONObject tabChangeEventData = new JSONObject();
            tabChangeEventData.put("new tab", tabName);
            // On the first tab change the previous tab is null, and JSONObject.put with a null
            // value removes the key, so the event then carries only the new tab.
            tabChangeEventData.put("previous tab", mPreviouslySelectedTab);
            AnalyticsManager.INSTANCE.logEvent("home screen navigation", tabChangeEventData);
        } catch (JSONException e) {
            // Use of default exception as error/log failure does not need to be reported to caller.
        }
    }
}
