/*
 * Shows a child's content in five sections: recently watched videos, a "For you" catalog list,
 * installed games, installed books and allowed device apps, each a titled container holding a
 * RecyclerView. onViewCreated resolves the child from the arguments, falling back to the account's
 * active child, and then updateViews fills the sections. Videos and device apps are filled at once
 * from AccountMgr, For You through a background FilterAppsTask, and games and books only when an
 * InstalledAppsEvent arrives. Main-thread EventBus handlers refresh the sections from mChild on
 * active-child changes, app installs or removals, successful syncs and locale changes, and rebuild
 * the billboard adapter for this screen's category.
 */
package com.samsung.kidsplay.fragments;

import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.adapter.AppListAdapter3;
import com.samsung.kidsplay.adapter.AppRecyclerAdapter;
import com.samsung.kidsplay.adapter.BillBoardAdapter2;
import com.samsung.kidsplay.adapter.WhitelistedAppsAdapter;
import com.samsung.kidsplay.appmanager.AppManager;
import com.samsung.kidsplay.appmanager.AppStateChangeEvent;
import com.samsung.kidsplay.appmanager.DeviceApp;
import com.samsung.kidsplay.appmanager.InstalledApp;
import com.samsung.kidsplay.appmanager.InstalledAppsEvent;
import com.samsung.kidsplay.busevents.BillboardsAvailable;
import com.samsung.kidsplay.busevents.EventOnActiveKidChange;
import com.samsung.kidsplay.busevents.OnStartSyncEvent;
import com.samsung.kidsplay.catalog.CatalogMgr;
import com.samsung.kidsplay.catalog.FilterData;
import com.samsung.kidsplay.kidshome.KHManager;
import com.samsung.kidsplay.language.LocaleChangedEvent;
import com.samsung.kidsplay.language.LocaleManager;
import com.samsung.kidsplay.managers.BillboardManager;
import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.parentcontrol.ParentControlFragment;
import com.samsung.kidsplay.rest.models.CatalogItem;
import com.samsung.kidsplay.rest.models.Video;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.rest.response.BBItem;
import com.samsung.kidsplay.rest.response.GetBillboardResponse;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.views.AppItemDecorator;
import com.samsung.kidsplay.views.VideoItemDecorator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main screen displaying videos, apps, books and games for the my stuff container
 */
public class MyStuffFragment extends Fragment {
    private static final String TAG = MyStuffFragment.class.getSimpleName();
/**
 * Key for this screen's billboard: used to read it from BillboardManager and to ignore billboard
 * events for other categories.
 */
private static final String  mBillboardCategory = "mystuff";
    /**
     * Upper bound shared by the For You filter result count and the installed-apps request.
     */
    private static final int APPS_MAX_COUNT = 100;
    @Inject
    protected SKSessionManager mSessionManager;
    @Inject
    protected LocaleManager mLocaleManager;
    @BindView(R.id.title)
    protected TextView mTitle;
    @BindView(R.id.recently_watched_videos)
    protected View mVideosContainer;
    @BindView(R.id.for_you)
    protected View mForYouContainer;
    @BindView(R.id.installed_games)
    protected View mGamesContainer;
    @BindView(R.id.installed_books)
    protected View mBooksContainer;
    @BindView(R.id.device_apps)
    protected View mDeviceAppsContainer;
    /**
     * One decorator of each kind is reused; addAppItemDecorator attaches the same app decorator to
     * the For You, games and books lists.
     */
    private AppItemDecorator mAppItemDecorator;
    private VideoItemDecorator mVideoItemDecorator;
    private RecyclerView mVideosRecyclerView;
    private RecyclerView mForYouRecyclerView;
    private RecyclerView mGamesRecyclerView;
    private RecyclerView mBooksRecyclerView;
    private RecyclerView mDeviceAppsRecyclerView;
    /**
     * Latest For You filtering task; on each new request the previous one is cancelled and
     * replaced, and a running one is cancelled in onStop.
     */
    private FilterAppsTask mForYouTask;
    private Unbinder mUnBinder;
    /**
     * Child whose content is shown; null until onViewCreated or onActiveKidChanged resolves one,
     * and set back to null if a sync no longer finds it in the account.
     */
    private Kid mChild;

    /**
     * An empty or null childId is not stored, so onViewCreated logs an error and leaves every
     * section unpopulated until the active child changes.
     */
    public static MyStuffFragment getInstance(String childId) {
        MyStuffFragment fragment = new MyStuffFragment();
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(childId)) {
            args.putString(ParentControlFragment.KID_ID, childId);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binding must happen before onViewCreated, which reads the bound containers; injection fills
     * mSessionManager and mLocaleManager, which the sync and locale handlers use. The Unbinder is
     * kept for onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_stuff_fragment, container, false);
        mUnBinder = ButterKnife.bind(this, view);
        SKApplication.getInstance().getAppComponent().inject(this);
        return view;
    }

    /**
     * Unregisters from EventBus before unbinding, so no handler runs against the container fields
     * that unbind sets to null. The whitelist decorator is detached from the old list; a new view
     * gets it again in initWhitelistedAppsViews.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mDeviceAppsRecyclerView != null) {
            mDeviceAppsRecyclerView.removeItemDecoration(mWhitelistAppsDecor);
        }
        EventBus.getDefault().unregister(this);
        mUnBinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus throws when a subscriber that is already registered registers again, so the
        // check keeps a repeated onViewCreated from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The init calls must come before any updateViews, here or on a later child change, which
        // reads the recycler view fields they assign.
        initRecentlyWatchedVideosViews();
        initForYouViews();
        initInstalledGamesViews();
        initInstalledBooksViews();
        initWhitelistedAppsViews();
        // With no arguments the method stops here without a log, leaving mChild null just as in
        // the empty-id case below.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        String childId = bundle.getString(ParentControlFragment.KID_ID);
        if (TextUtils.isEmpty(childId)) {
            Ln.e("onViewCreated invalid child id");
            return;
        }
        // When the id is not in the account, the active child is shown instead; only if neither
        // exists does setup stop before any section or billboard is loaded.
        mChild = AccountMgr.INSTANCE.getChild(childId);
        if (mChild == null) {
            Ln.w("onViewCreated cannot find child " + childId + " in account");
            mChild = AccountMgr.INSTANCE.getActiveChild();
            if (mChild == null) {
                Ln.e("onViewCreated - no active child in account");
                return;
            } else {
                Ln.d("onViewCreated using active child from account "
                        + mChild.getName() + " " + mChild.getId());
            }
        }
        updateViews(mChild);

        // The billboard is read once here from whatever BillboardManager already holds; later
        // updates come through onBillboardsAvailable and onBillboardInfo.
        BillboardManager billboardManager = BillboardManager.INSTANCE;
        GetBillboardResponse bbData = billboardManager.getBillboard(mBillboardCategory);
        loadBillboardData(bbData);

    }
/**
 * Built by loadBillboardData or onBillboardInfo and only exposed through the getter; nothing here
 * attaches it to a view, and it stays null until a matching billboard is loaded.
 */
private BillBoardAdapter2 mBillBoardAdapter;
    public BillBoardAdapter2 getBillBoardAdapter() {
        return mBillBoardAdapter;
    }

    /**
     * Update the videos/games and books views.
     *
     * @param child The child for which to update info.
     */
    private void updateViews(Kid child) {
        updateRecentlyWatchedVideosViews(child);
        getForYouData(child);
        getInstalledApps(child);
        updateDeviceAppsViews(child);
    }

    @Override
    public void onStop() {
        super.onStop();
        // A running For You task is cancelled with interruption, and its result is discarded
        // because onPostExecute checks isCancelled. For You is next filled by a later
        // getForYouData call.
        if (mForYouTask != null && mForYouTask.getStatus() != AsyncTask.Status.FINISHED) {
            mForYouTask.cancel(true);
        }
    }

    /**
     * Initialize views for the videos container fragment.
     */
    private void initRecentlyWatchedVideosViews() {
        // Every section container holds the same item layout, so each init method finds its title
        // and list by the shared ids itemTitle and recycler_view_list inside its own container.
        TextView title = mVideosContainer.findViewById(R.id.itemTitle);
        title.setText(R.string.recently_watched);
        mVideosRecyclerView = mVideosContainer.findViewById(R.id.recycler_view_list);
    }

    private void initForYouViews() {
        TextView title = mForYouContainer.findViewById(R.id.itemTitle);
        title.setText(R.string.for_you);
        mForYouRecyclerView = mForYouContainer.findViewById(R.id.recycler_view_list);
    }

    /**
     * Initialize views for the installed games container fragment.
     */
    private void initInstalledGamesViews() {
        TextView gamesTitle = mGamesContainer.findViewById(R.id.itemTitle);
        gamesTitle.setText(R.string.games);
        mGamesRecyclerView = mGamesContainer.findViewById(R.id.recycler_view_list);
    }

    /**
     * Initialize views for the installed books container fragment.
     */
    private void initInstalledBooksViews() {
        TextView bookTitle = mBooksContainer.findViewById(R.id.itemTitle);
        bookTitle.setText(R.string.books);
        mBooksRecyclerView = mBooksContainer.findViewById(R.id.recycler_view_list);
    }

    /**
     * Initialize views for the installed whitelisted apps container fragment.
     */
    private void initWhitelistedAppsViews() {
        TextView appsTitle = mDeviceAppsContainer.findViewById(R.id.itemTitle);
        appsTitle.setText(R.string.parent_controls_device_apps);
        mDeviceAppsRecyclerView = mDeviceAppsContainer.findViewById(R.id.recycler_view_list);
        // Only the device-apps list is given a horizontal layout manager in code.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        mDeviceAppsRecyclerView.setLayoutManager(linearLayoutManager);
        // Added once per view; onDestroyView removes it from this list before the view is dropped.
        mDeviceAppsRecyclerView.addItemDecoration(mWhitelistAppsDecor);
    }

    /**
     * Update the "for you" list with the filtered catalog apps for this kid.
     *
     * @param child The kid for which filter data should be obtained.
     */
    private void getForYouData(Kid child) {
        // A null child hides the section without starting a task.
        if (child == null) {
            mForYouContainer.setVisibility(View.GONE);
            return;
        }
        // When the account has no filter data, no task starts and the section keeps its current
        // visibility and adapter.
        FilterData filterData = AccountMgr.INSTANCE.getCurrentFilterData(child);
        if (filterData != null) {
            filterData.setMaxResultCount(APPS_MAX_COUNT);
            // Run the filtering in an async task
            if (mForYouTask != null) {
                // Cancelling the earlier task stops a slower result for a previous request from
                // overwriting the list of the newer one.
                mForYouTask.cancel(true);
            }
            mForYouTask = new FilterAppsTask();
            mForYouTask.execute(filterData);
        } else {
            Ln.d(TAG + " FOR YOU Filtered data is empty");
        }
    }

    /**
     * Get installed apps for the specified kid.
     *
     * @param child The kid for which installed apps are requested.
     */
    private void getInstalledApps(Kid child) {
        if (child == null) {
            mGamesContainer.setVisibility(View.GONE);
            mBooksContainer.setVisibility(View.GONE);
            return;
        }
        // Nothing is returned here; the games and books lists are filled only when
        // onInstalledAppsLoaded handles an InstalledAppsEvent. The id comes from mChild, which is
        // the object passed as child by every caller in this class.
        AppManager.INSTANCE.getInstalledAppsAsync(APPS_MAX_COUNT,
                false, false, false, mChild.getId());
    }

    /**
     * Update views for the videos recycler view.
     *
     * @param child The child for which videos are set.
     */
    private void updateRecentlyWatchedVideosViews(Kid child) {
        if (child == null) {
            mVideosContainer.setVisibility(View.GONE);
            return;
        }
        List<Video> beans = AccountMgr.INSTANCE.getRecentlyWatchedVideos(child.getId());
        // A null or empty history hides the whole section; otherwise a fresh adapter replaces the
        // old one on each refresh.
        if (beans == null || beans.isEmpty()) {
            mVideosContainer.setVisibility(View.GONE);
        } else {
            AppRecyclerAdapter adapter =
                    new AppRecyclerAdapter(beans, "MyStuff", AppRecyclerAdapter.ViewType.VIDEO);
            mVideosRecyclerView.setAdapter(adapter);
            // The helper removes the decorator before adding it, so refreshing this section
            // repeatedly leaves a single set of video offsets.
            addVideoItemDecorator(mVideosRecyclerView);
            mVideosContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called only from FilterAppsTask.onPostExecute on the main thread; a null result hides the
     * section just as an empty one does.
     */
    private void updateForYouViews(List<CatalogItem> beans) {
        if (beans == null || beans.isEmpty()) {
            mForYouContainer.setVisibility(View.GONE);
        } else {
            mForYouContainer.setVisibility(View.VISIBLE);
            AppRecyclerAdapter adapter =
                    new AppRecyclerAdapter(beans, "MyStuff", AppRecyclerAdapter.ViewType.GAME);
            addAppItemDecorator(mForYouRecyclerView);
            mForYouRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Update views for the installed apps recycler view.
     *
     * @param apps list of installed apps.
     */
    private void updateInstalledApps(List<InstalledApp> apps) {
        if (apps != null && !apps.isEmpty()) {
            // Update installed games/apps
            final List<CatalogItem> installedGames = getInstalledGames(apps);
            if (installedGames.isEmpty()) {
                mGamesContainer.setVisibility(View.GONE);
            } else {
                mGamesContainer.setVisibility(View.VISIBLE);
                AppRecyclerAdapter adapter =
                        new AppRecyclerAdapter(installedGames, "MyStuff", AppRecyclerAdapter.ViewType.GAME);
                mGamesRecyclerView.setAdapter(adapter);
                addAppItemDecorator(mGamesRecyclerView);
            }

            // Update installed books
            final List<CatalogItem> installedBooks = getInstalledBooks(apps);
            if (installedBooks.isEmpty()) {
                mBooksContainer.setVisibility(View.GONE);
            } else {
                mBooksContainer.setVisibility(View.VISIBLE);
                AppRecyclerAdapter adapter =
                        new AppRecyclerAdapter(installedBooks, "MyStuff", AppRecyclerAdapter.ViewType.BOOK);
                mBooksRecyclerView.setAdapter(adapter);
                addAppItemDecorator(mBooksRecyclerView);
            }
        } else {
            // A null or empty installed list hides both sections at once.
            mGamesContainer.setVisibility(View.GONE);
            mBooksContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Update views for the white-listed apps recycler view.
     *
     * @param child The child for which white listed apps are set.
     */
    private void updateDeviceAppsViews(Kid child) {
        if (child == null) {
            mDeviceAppsContainer.setVisibility(View.GONE);
            return;
        }
        List<DeviceApp> beans = AccountMgr.INSTANCE.getWhitelistedApps(child);
        if (beans == null || beans.isEmpty()) {
            mDeviceAppsContainer.setVisibility(View.GONE);
        } else {
            // The container is shown before the KH filtering below; if that filtering leaves
            // nothing, the else branch hides it again.
            mDeviceAppsContainer.setVisibility(View.VISIBLE);
            mDeviceAppsRecyclerView.setVisibility(View.VISIBLE);
            // In KH mode KHManager narrows the list first, which is why emptiness is checked a
            // second time.
            if (KHManager.INSTANCE.isKHMode()) {
                beans = KHManager.INSTANCE.filterAppsForMyStuff(beans);
            }
            if (!beans.isEmpty()) {
                // removeKHApp works on the list about to be shown. The adapter is bound to mChild,
                // which is the same object as child for every caller here.
                KHManager.INSTANCE.removeKHApp(beans);
                WhitelistedAppsAdapter adapter = new WhitelistedAppsAdapter(beans, mChild);
                mDeviceAppsRecyclerView.setAdapter(adapter);
            } else {
                mDeviceAppsContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps the catalog items of apps whose item reports isGame, in input order; each app's item
     * must be non-null.
     */
    private List<CatalogItem> getInstalledGames(List<InstalledApp> apps) {
        final List<CatalogItem> catalogItems = new ArrayList<>();
        for (InstalledApp app : apps) {
            if (app.item.isGame()) {
                catalogItems.add(app.item);
            }
        }
        return catalogItems;
    }

    /**
     * Same filter as getInstalledGames, keeping items that report isBook.
     */
    private List<CatalogItem> getInstalledBooks(List<InstalledApp> apps) {
        final List<CatalogItem> bookItems = new ArrayList<>();
        for (InstalledApp app : apps) {
            if (app.item.isBook()) {
                bookItems.add(app.item);
            }
        }
        return bookItems;
    }

    /**
     * Sets horizontal gaps for device-app items: the first item gets the category title start
     * margin on its left and the inset on its right, and later items get the inset on both sides.
     * The pre-decrement makes the upper bound itemCount - 1, so with 4 items positions 1 to 3 get
     * the inset on both sides; a view with no adapter position (-1) gets no offset from either
     * branch.
     */
    private RecyclerView.ItemDecoration mWhitelistAppsDecor = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            int itemCount = parent.getAdapter().getItemCount();
            int margin = getResources().getDimensionPixelSize(R.dimen.app_item_inset);

            if (position == 0) {
                outRect.set(getResources().getDimensionPixelSize(R.dimen.category_title_start_margin), 0,
                        margin, 0);
            } else if (position > 0 && position <= --itemCount) {
                outRect.set(margin, 0, margin, 0);
            }
        }
    };

    private void loadBillboardData(GetBillboardResponse bbData) {
        // A null response, or one for another category, leaves mBillBoardAdapter unchanged;
        // otherwise the adapter is rebuilt from the response items with this fragment's context.
        if (bbData != null) {
            String category = bbData.getBbCategory();
            if (mBillboardCategory.equals(category)) {
                String version = bbData.getVersion();
                List<BBItem> data = bbData.getItems();
                Ln.d("loadBillboardData " + bbData.getBbCategory() + " version " + version);
                mBillBoardAdapter = new BillBoardAdapter2(getContext(),data, mBillboardCategory);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillboardsAvailable(BillboardsAvailable event) {
        Ln.d("onBillboardsAvailable");
        // Fires for any billboard refresh; the cached billboard is read again only when the
        // event's categories contain this screen's key.
        if (event.getCategories().contains(mBillboardCategory)) {
            BillboardManager billboardManager = BillboardManager.INSTANCE;
            GetBillboardResponse bbData = billboardManager.getBillboard(mBillboardCategory);
            loadBillboardData(bbData);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillboardInfo(GetBillboardResponse bbData) {
        // Same category check and adapter rebuild as loadBillboardData, applied to a response
        // posted directly on the bus.
        String category = bbData.getBbCategory();
        if (mBillboardCategory.equals(category)) {
            String version = bbData.getVersion();
            List<BBItem> data = bbData.getItems();
            Ln.d("onBillboardInfo " + category + " version " + version);
            mBillBoardAdapter = new BillBoardAdapter2(getContext(),data, mBillboardCategory);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActiveKidChanged(EventOnActiveKidChange event) {
        Ln.d("OnActiveKidChanged");
        // Refreshes only when no child is shown yet or the active child's id differs, compared
        // ignoring case; a null active child keeps the current content. For example, a shown id
        // "abc" and an active id "ABC" count as the same child, so nothing is redone.
        Kid newActiveChild = AccountMgr.INSTANCE.getActiveChild();
        if (newActiveChild == null) {
            Ln.w("OnActiveKidChanged -> account active child is null. Not updating...");
            return;
        }
        if (mChild == null || !newActiveChild.getId().equalsIgnoreCase(mChild.getId())) {
            mChild = newActiveChild;
            Ln.d("onActiveKidChanged -> updating views for child "
                    + mChild.getId() + " " + mChild.getName());
            updateViews(mChild);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInstalledAppsLoaded(InstalledAppsEvent event) {
        Ln.d("onInstalledAppsLoaded ");
        // Sorts the event's list in place with AppListAdapter3's install-time comparator before
        // splitting it, so the games and books lists keep that order. The same sorted list is then
        // handed to KHManager.
        Collections.sort(event.apps, AppListAdapter3.APP_INSTALL_TIME_DESCENDING_COMPARATOR);
        updateInstalledApps(event.apps);
        KHManager.INSTANCE.addInstalledAppsForWhitelisting(event.apps);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppStateEvent(AppStateChangeEvent event) {
        // Only INSTALLED and UNINSTALLED have any effect. Each re-requests the full installed list
        // for mChild, which hides games and books if mChild is null. The single package is then
        // sent to KHManager, either for whitelisting or, on removal, wrapped in a one-element list
        // for blacklisting.
        if (event.newState == AppManager.AppState.INSTALLED ||
                event.newState == AppManager.AppState.UNINSTALLED) {
            Ln.d("onInstalledAppsLoaded ");
            getInstalledApps(mChild);
        }

        if (event.newState == AppManager.AppState.INSTALLED) {
            KHManager.INSTANCE.addAppForWhitelisting(event.packageName);
        } else if (event.newState == AppManager.AppState.UNINSTALLED) {
            ArrayList<String> listApps = new ArrayList<>();
            listApps.add(event.packageName);
            KHManager.INSTANCE.sendAppsForBlacklisting(listApps);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnStartSyncEvent(OnStartSyncEvent syncEvent) {
        // A failed sync changes nothing. On success the shown child is read again from the account
        // by id, so the refreshed sections use the synced object; games and books are not
        // re-requested here.
        if (syncEvent.mIsSuccessful) {
            Ln.d("OnStartSyncEvent success");
            if (mChild == null) {
                Ln.w("onStartSyncEvent mChild is null");
                return; //no update for me
            }
            String childId = mChild.getId();
            String name = mChild.getName();
            mChild = AccountMgr.INSTANCE.getChild(childId);
            // If the child is gone after the sync, mChild stays null from here on, and the next
            // active-child event replaces it.
            if (mChild == null) {
                Ln.w("onStartSyncEvent -> cannot find child " + childId + " " + name + " in account");
                return;
            }
            mSessionManager.setSyncChildren(false);
            updateRecentlyWatchedVideosViews(mChild);
            updateDeviceAppsViews(mChild);
            getForYouData(mChild);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LocaleChangedEvent event) {
        // Titles are read through LocaleManager's context instead of the fragment resources used
        // by the init methods, so they follow the locale that context carries.
        mTitle.setText(getLocalizedString(R.string.my_stuff));
        TextView title = mVideosContainer.findViewById(R.id.itemTitle);
        title.setText(getLocalizedString(R.string.recently_watched));

        title = mForYouContainer.findViewById(R.id.itemTitle);
        title.setText(getLocalizedString(R.string.for_you));

        title = mGamesContainer.findViewById(R.id.itemTitle);
        title.setText(getLocalizedString(R.string.games));

        title = mBooksContainer.findViewById(R.id.itemTitle);
        title.setText(getLocalizedString(R.string.books));

        title = mDeviceAppsContainer.findViewById(R.id.itemTitle);
        title.setText(getLocalizedString(R.string.parent_controls_device_apps));
    }

    private String getLocalizedString(int id) {
        return mLocaleManager.getContext().getString(id);
    }

    /**
     * Shares one AppItemDecorator across lists. Removing it first keeps a repeated call on the
     * same list from adding its offsets twice; removing it from a list that lacks it has no
     * effect.
     */
    private void addAppItemDecorator(RecyclerView recyclerView) {
        if (mAppItemDecorator == null) {
            mAppItemDecorator = new AppItemDecorator();
        } else {
            recyclerView.removeItemDecoration(mAppItemDecorator);
        }
        recyclerView.addItemDecoration(mAppItemDecorator);
    }

    /**
     * Same remove-then-add pattern for the single VideoItemDecorator on the videos list.
     */
    private void addVideoItemDecorator(RecyclerView recyclerView) {
        if (mVideoItemDecorator == null) {
            mVideoItemDecorator = new VideoItemDecorator();
        } else {
            recyclerView.removeItemDecoration(mVideoItemDecorator);
        }
        recyclerView.addItemDecoration(mVideoItemDecorator);
    }


    /**
     * Inner task holding the fragment. doInBackground filters the catalog off the main thread
     * using only the first FilterData, and onPostExecute hands the result to updateForYouViews on
     * the main thread unless the task was cancelled.
     */
    private class FilterAppsTask extends AsyncTask<FilterData, Void, List<CatalogItem>> {

        @Override
        protected List<CatalogItem> doInBackground(FilterData... params) {
            final FilterData filterData = params[0];
            Ln.v("FilterAppsTask doInBackground ");
            return CatalogMgr.INSTANCE.getFilteredApps(filterData);
        }

        @Override
        protected void onPostExecute(List<CatalogItem> filteredApps) {
            if (!isCancelled()) {
                Ln.v("FilterAppsTask onPostExecute ");
                updateForYouViews(filteredApps);
            }
        }
    }
}
