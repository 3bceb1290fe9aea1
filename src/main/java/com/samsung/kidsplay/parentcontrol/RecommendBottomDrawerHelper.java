/*
 * Drives a bottom-sheet filter panel for one child: age range pins, media-type and skill lists,
 * and a fun-videos toggle feed a shared FilterData, which is then run against the catalog in the
 * background. Any filter change, whether from the range bar listener or a FilterParamChangedEvent
 * on the EventBus, goes through doFilter, which copies the current widget state into mFilterData
 * and starts a FilterAppsTask. Results come back as a FilteredAppsLoadedEvent posted on the main
 * thread. Apply posts an ApplyFilterEvent with the same FilterData. mIsFilteringApps guards
 * against overlapping runs and is cleared only by task completion or onStop.
 */
package com.samsung.kidsplay.parentcontrol;

import android.content.Context;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.catalog.CatalogMgr;
import com.samsung.kidsplay.catalog.FilterData;
import com.samsung.kidsplay.catalog.Skill;
import com.samsung.kidsplay.pojo.ErrorItem;
import com.samsung.kidsplay.rest.models.CatalogItem;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.utils.IntentUtils;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.utils.Utils;
import com.samsung.kidsplay.views.BaseBottomDrawerHelper;
import com.samsung.kidsplay.views.CustomFontTextView;
import com.samsung.kidsplay.views.GridItemSpaceDecor;
import com.samsung.kidsplay.views.HorizontalItemSpaceDecor;
import com.samsung.kidsplay.views.rangebar.RangeBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself on the default EventBus in the constructor, so onDestroy must run to unregister
 * it.
 */
public class RecommendBottomDrawerHelper extends BaseBottomDrawerHelper {
    private IFilterListener mFilterListener;
    private DrawerSubState mDrawerSubState;
    private Context mContext;

    /**
     * Static, so every instance shares one Handler bound to the main looper; posting through it
     * defers the EventBus posts to a later main-loop pass.
     */
    private static final Handler mMainHandler = new Handler(Looper.getMainLooper());

    protected ConstraintLayout mFiltersContainer;
    protected ImageView mAvatar;
    protected RecyclerView mSkillsFilter;
    protected RecyclerView mMediaTypesFilter;
    protected RangeBar mAgeRangeSeekBar;
    private ToggleButton mFunVideoToggle;

    protected CustomFontTextView mResetFilterBtn;
    protected CustomFontTextView mApplyFilterBtn;

    private MediaFilterAdapter mMediaFilterAdapter;
    private SkillFilterAdapter mSkillFilterAdapter;
    private RecyclerView.ItemDecoration mSkillsGridDecor;
    private RecyclerView.ItemDecoration mMediaTypesDecor;

    /**
     * Checked by the range and toggle listeners to ignore changes; in this class it is only ever
     * assigned false.
     */
    private boolean mIsFiltering;
    private FilterAppsTask mFilterAppsTask;
    /**
     * Set when a filter run starts and cleared in onPostExecute or onStop; while true, doFilter
     * and doResetFilter return early.
     */
    private boolean mIsFilteringApps;
    /**
     * Mutable filter state shared by the listeners, doFilter, the background task and the
     * ApplyFilterEvent.
     */
    private FilterData mFilterData;
    private Kid mSelectedChild;

    /**
     * Callback contract for filter results, errors and apply requests.
     */
    interface IFilterListener {
        void onComplete(List<CatalogItem> items);

        void onError(int errCode);

        void onApply(FilterData data);
    }

    /**
     * Drawer modes handled by setDrawer: hidden, collapsed with click handlers wired, apply in
     * progress with buttons disabled, and applied with buttons re-enabled.
     */
    enum DrawerSubState {
        UNKNOWN, INITIAL, APPLYING, APPLIED
    }

    public RecommendBottomDrawerHelper(View root, Kid selectedChild, IFilterListener listener) {
        super(root);

        mContext = root.getContext();
        mAvatar = mBottomDrawer.findViewById(R.id.avatar);
        mFiltersContainer = mBottomDrawer.findViewById(R.id.filters);
        mAgeRangeSeekBar = mBottomDrawer.findViewById(R.id.age_filter);
        mMediaTypesFilter = mBottomDrawer.findViewById(R.id.media_filter);
        mFunVideoToggle = mBottomDrawer.findViewById(R.id.fun_videos_toggle);
        // Passing false installs the listener, so the setChecked below runs it once. mFilterData
        // is still null here, so the handler only positions the drawable and returns before
        // touching filter data.
        setFunVideosToggleListener(false);
        mFunVideoToggle.setChecked(!selectedChild.isFunVideosLocked());
        mSkillsFilter = mBottomDrawer.findViewById(R.id.skills_filter);
        mResetFilterBtn = mBottomDrawer.findViewById(R.id.reset_filter_btn);
        mApplyFilterBtn = mBottomDrawer.findViewById(R.id.apply_filter_btn);
        mResetFilterBtn.setPaintFlags(mResetFilterBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mApplyFilterBtn.setPaintFlags(mResetFilterBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        mMediaTypesDecor = new HorizontalItemSpaceDecor(mContext, R.dimen.half_padding);
        initHorizontalRecyclerView(mMediaTypesFilter, mContext, mMediaTypesDecor);
        mMediaFilterAdapter = new MediaFilterAdapter();
        mMediaTypesFilter.setAdapter(mMediaFilterAdapter);

        mSkillsGridDecor = new GridItemSpaceDecor(mContext, R.dimen.half_padding);
        initGridRecyclerView(mSkillsFilter, mContext, mSkillsGridDecor, 2);
        mSkillFilterAdapter = new SkillFilterAdapter();
        mSkillsFilter.setAdapter(mSkillFilterAdapter);

        mFilterListener = listener;
        // Must come after both adapters are created, because populateFilterViews and doFilter read
        // them.
        updateViews(selectedChild);

        mDrawerSubState = DrawerSubState.UNKNOWN;
        setDrawer(mDrawerSubState);

        // EventBus throws when the same subscriber registers twice, so the guard prevents that.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Removes the decorations this helper added, then unregisters from the EventBus to match the
     * constructor's registration.
     */
    @Override
    public void onDestroy() {
        Ln.d("onDestroy");
        removeItemDecor(mMediaTypesFilter, mMediaTypesDecor);
        removeItemDecor(mSkillsFilter, mSkillsGridDecor);
        mIsFiltering = false;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a horizontal list with a fixed size. A null view or context turns the call into a
     * no-op, and a null decor is skipped.
     */
    private void initHorizontalRecyclerView(RecyclerView recyclerView, Context context, RecyclerView.ItemDecoration decor) {
        if( recyclerView == null || context == null ) return;

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager lm = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(lm);
        if(decor != null) recyclerView.addItemDecoration(decor);
    }

    /**
     * Vertical grid counterpart of initHorizontalRecyclerView; spanCount sets the number of
     * columns, and 2 is used for skills.
     */
    private void initGridRecyclerView(RecyclerView recyclerView, Context context,
                                      RecyclerView.ItemDecoration decor, int spanCount) {
        if( recyclerView == null || context == null ) return;

        recyclerView.setHasFixedSize(true);
        GridLayoutManager lm = new GridLayoutManager(context,
                spanCount, GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(lm);
        if(decor != null) recyclerView.addItemDecoration(decor);
    }

    private void removeItemDecor(RecyclerView rv, RecyclerView.ItemDecoration decor) {
        if(decor != null && rv != null) {
            rv.removeItemDecoration(decor);
        }
    }

    /**
     * Each state only touches the widgets listed in its case. INITIAL is the one that wires the
     * reset, apply and header click handlers.
     */
    void setDrawer(DrawerSubState state) {
        Ln.d("setDrawer to "+state);
        switch(state) {
            case UNKNOWN:
                hideInit();
            break;

            case INITIAL:
                collapseInit();
                mResetFilterBtn.setOnClickListener(v -> doResetFilter());
                mApplyFilterBtn.setOnClickListener(v -> doApplyFilter());
                // The header toggles only between the collapsed and expanded states; a tap while
                // the sheet is dragging or settling does nothing.
                mHeader.setOnClickListener((view) -> {
                    if ( mBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                        expand();
                    }
                    else if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        collapse();
                    }
                });
            break;

            // Disabling both buttons keeps a second apply or a reset from starting while the
            // ApplyFilterEvent is pending.
            case APPLYING:
                mApplyFilterBtn.setEnabled(false);
                mResetFilterBtn.setEnabled(false);
                mExpandArrow.setVisibility(View.VISIBLE);
            break;

            case APPLIED:
                mApplyFilterBtn.setEnabled(true);
                mResetFilterBtn.setEnabled(true);
                mExpandArrow.setVisibility(View.VISIBLE);
            break;

            default:
                Ln.e("setDrawer unhandled state "+state);
        }
    }

    /**
     * With true, the widgets are filled from the saved mFilterData. With false, the age pins come
     * from the child's defaults and both lists are cleared, but the toggle is left alone.
     */
    private void populateFilterViews(boolean useFilterData) {
        if(useFilterData) {
            setAgeFilterRangePins(true);
            if(mMediaFilterAdapter != null) {
                mMediaFilterAdapter.update(mFilterData.getMediaTypes());
            }
            if(mSkillFilterAdapter != null) {
                mSkillFilterAdapter.update(mFilterData.getSkillTypes());
            }
            if(mFunVideoToggle != null) {
                // The listener is detached around setChecked so the change does not run its
                // handler, which would write back into mFilterData and move the drawable.
                setFunVideosToggleListener(true);
                mFunVideoToggle.setChecked(!mFilterData.funVideosLocked());
                setFunVideosToggleListener(false);
            }
        }
        else {
            setAgeFilterRangePins(false);
            if(mMediaFilterAdapter != null) {
                mMediaFilterAdapter.reset();
            }
            if(mSkillFilterAdapter != null) {
                mSkillFilterAdapter.reset();
            }
        }
        // Reinstalls the age listener only after the pins are set, so moving them here does not
        // start a filter run.
        setAgeFilterListener(false);
    }

    /**
     * Picks the pin values from mFilterData (true) or from the child's own age bounds (false),
     * falling back to the FilterData limits when the source is null.
     */
    private void setAgeFilterRangePins(boolean useFilterData) {
        int min, max;
        if(useFilterData) {
            if(mFilterData != null) {
                min = mFilterData.getMinAge();
                max = mFilterData.getMaxAge();
            }
            else {
                min = FilterData.MIN_AGE;
                max = FilterData.MAX_AGE;
            }
        }
        else {
            if(mSelectedChild != null) {
                min = mSelectedChild.getFilterAgeMin();
                max = mSelectedChild.getFilterAgeMax();
            }
            else {
                min = FilterData.MIN_AGE;
                max = FilterData.MAX_AGE;
            }
        }

        // clamp both pins to the 1..12 age range
        if(min < FilterData.MIN_AGE) {
            // Clamping each pin separately can still leave min greater than max, for example a
            // stored min above the stored max.
            min = FilterData.MIN_AGE;
        }
        else if(min > FilterData.MAX_AGE) {
            min = FilterData.MAX_AGE;
        }
        if(max < FilterData.MIN_AGE) {
            max = FilterData.MIN_AGE;
        }
        else if(max > FilterData.MAX_AGE) {
            max = FilterData.MAX_AGE;
        }

        // The RangeBar throws IllegalArgumentException for pin values it rejects, such as a lower
        // pin above the upper pin; the catch only logs it.
        try {
            mAgeRangeSeekBar.setRangePinsByValue(min, max);
        }
        catch (IllegalArgumentException e) {
            Ln.e("lowerPin :  " + min + " > upperPin : " + max);
        }
    }

    /**
     * true clears the range listener and false installs a new one.
     */
    private void setAgeFilterListener(boolean remove) {
        if(mAgeRangeSeekBar == null) {
            return;
        }
        if (remove) {
            mAgeRangeSeekBar.setOnRangeBarChangeListener(null); //remove to protect filter data from being prematurely set
        }
        else {
            mAgeRangeSeekBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
                @Override
                public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
                    Ln.i("AppsFilterFragment onRangeChange indices (" + leftPinIndex + "," + rightPinIndex + ")  values (" + leftPinValue + "," + rightPinValue + ")");
                    // Drops events that arrive before filter data exists or while mIsFiltering is
                    // set.
                    if (mFilterData == null || mIsFiltering) {
                        Ln.w("AppsFilterFragment onRangeChange filter data not initialized - ignoring");
                        return;
                    }
                    // Pin labels are parsed as integers, so the range bar's pin values must be
                    // numeric text.
                    int newMinAge = Integer.parseInt(leftPinValue);
                    int newMaxAge = Integer.parseInt(rightPinValue);
                    // Skips the run when neither age changed, for example when a pin is dragged
                    // and released on the same value.
                    if (mFilterData.getMinAge() == newMinAge && mFilterData.getMaxAge() == newMaxAge) {
                        return;
                    }

                    mFilterData.setMinAge(newMinAge);
                    mFilterData.setMaxAge(newMaxAge);
                    doFilter(false);
                }
            });
        }
    }

    /**
     * Like setAgeFilterListener: true removes the listener and false installs it.
     */
    private void setFunVideosToggleListener(boolean remove) {
        if(mFunVideoToggle == null) {
            return;
        }
        if (remove) {
            mFunVideoToggle.setOnCheckedChangeListener(null);
        }
        else {
            mFunVideoToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Moves the circle drawable to the end side when checked and to the start side
                    // when unchecked, drawing the knob of the switch.
                    if(isChecked) {
                        buttonView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                                R.drawable.circle_white, 0);
                        buttonView.setGravity(Gravity.CENTER);
                    }
                    else {
                        buttonView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.circle_white, 0,
                                0, 0);
                        buttonView.setGravity(Gravity.CENTER);
                    }
                    // The drawable update above runs even when the data write is skipped, so the
                    // visual stays in sync with the checked state.
                    if (mFilterData == null || mIsFiltering) {
                        return;
                    }
                    mFilterData.lockFunVideos(!isChecked);
                }
            });
        }
    }

    /**
     * Delivered on the main thread, so doFilter can read the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterParamChanged(FilterParamChangedEvent event) {
        Ln.d("onFilterParamChanged isFiltering "+mIsFiltering +" isFilteringApps "+mIsFilteringApps);
        doFilter(false);
    }

    /**
     * Restores the child's default age range, clears the media and skill selections, turns fun
     * videos on, and then runs the filter.
     */
    void doResetFilter() {
        Ln.d("doResetFilter isFiltering "+mIsFiltering);
        if(mIsFilteringApps) {
            Ln.w("doResetFilter - ignored - filtering is in progress");
            return;
        }

        if(mFilterData != null) {
            // Reads mSelectedChild's bounds, so updateViews must have set the child first. An
            // already reset filter is left alone with no new run.
            if(mFilterData.isReset(mSelectedChild.getFilterAgeMin(), mSelectedChild.getFilterAgeMax())) {
                Ln.w("doResetFilter filter was already reset previously -> ignoring...");
                return;
            }
            mFilterData.reset();
        }
        else {
            mFilterData = new FilterData();
        }

        // Detach, set, reattach: the pins move without the listener writing the intermediate
        // values or starting its own doFilter.
        setAgeFilterListener(true);
        setAgeFilterRangePins(false);
        setAgeFilterListener(false);
        if(mMediaFilterAdapter != null) {
            mMediaFilterAdapter.reset();
        }
        if(mSkillFilterAdapter != null) {
            mSkillFilterAdapter.reset();
        }
        if(mFunVideoToggle != null) {
            // The toggle listener is attached here, so this also writes lockFunVideos(false) into
            // mFilterData.
            mFunVideoToggle.setChecked(true);
        }
        doFilter(true);
    }

    /**
     * Without a network it shows an error and leaves the drawer state unchanged.
     */
    void doApplyFilter() {
        Ln.d("doApplyFilter ");
        if(!Utils.isNetworkAvailable(mContext)) {
            IntentUtils.launchError(new ErrorItem(mContext.getString(R.string.network_error), false));
            return;
        }
        setDrawer(DrawerSubState.APPLYING);
        // Posting the event later lets the APPLYING state take effect on the buttons before
        // subscribers handle it.
        mMainHandler.post(() -> {
            EventBus.getDefault().post(new ApplyFilterEvent(mFilterData, mSelectedChild.getId()));
        } );
    }

    private void setAge(int min, int max) {
        mFilterData.setMinAge(min);
        mFilterData.setMaxAge(max);
    }

    /**
     * The range bar, adapters and toggle are the source of truth: each field of mFilterData is
     * overwritten from the widgets before the background run.
     */
    private void doFilter(boolean isReset) {
        if(mIsFilteringApps) {
            Ln.w("doFilter ignoring - currently filtering...");
            return;
        }
        Ln.d("doFilter ");
        mIsFilteringApps = true;
        // Ages come from the pins' current labels, not from mFilterData, so a pin move made with
        // the listener detached is still picked up here.
        int min  = Integer.parseInt(mAgeRangeSeekBar.getLeftPinValue());
        int max  = Integer.parseInt(mAgeRangeSeekBar.getRightPinValue());
        setAge(min, max);
        if(mMediaFilterAdapter != null) {
            List<String> media = mMediaFilterAdapter.getSelected();
            mFilterData.setMediaTypes(media);
        }
        if(mSkillFilterAdapter != null) {
            List<Skill.Type> skills = mSkillFilterAdapter.getSelected();
            mFilterData.setSkills(skills);
        }
        if(mFunVideoToggle != null) {
            mFilterData.lockFunVideos(!mFunVideoToggle.isChecked());
        }

        Ln.i("doFilter "+mFilterData);
        getFilteredAppsAsync(mFilterData);
    }

    /**
     * Runs the catalog query off the main thread and publishes the result as a
     * FilteredAppsLoadedEvent.
     */
    private class FilterAppsTask extends AsyncTask<FilterData, Void, List<CatalogItem>> {
        @Override
        protected List<CatalogItem> doInBackground(FilterData... data) {
            FilterData filter = data[0];
            return CatalogMgr.INSTANCE.getFilteredApps(filter);
        }

        @Override
        protected void onPostExecute(List<CatalogItem> list) {
            // A cancelled AsyncTask normally gets onCancelled instead of this method, so this
            // check is an extra guard; it also skips clearing mIsFilteringApps.
            if(isCancelled()) {
                return;
            }
            Ln.i("Recommend FilterAppsTask onPostExecute ");
            // Clearing the flag lets the next doFilter or doResetFilter run.
            mIsFilteringApps = false;
            mMainHandler.post(() -> {
                EventBus.getDefault().post(new FilteredAppsLoadedEvent(list));
            });

            if(!mIsFilteringApps) {
                mMediaFilterAdapter.setFilteringProgress(false);
                mSkillFilterAdapter.setFilteringProgress(false);
            }
        }
    }

    /**
     * Cancels any earlier task before starting a new one, so only the latest task's result should
     * be published.
     */
    private void getFilteredAppsAsync(FilterData filterData) {
        if (mFilterAppsTask != null) {
            mFilterAppsTask.cancel(true);
        }
        mFilterAppsTask = new FilterAppsTask();
        mFilterAppsTask.execute(filterData);
    }

    /**
     * Switches the panel to another child: shows the avatar, loads the child's saved filter (or a
     * fresh FilterData filled from the child's defaults), then starts a filter run. A null child
     * is logged and ignored.
     */
    void updateViews(Kid child) {
        if(child == null) {
            Ln.e("updateViews invalid kid obj");
            return;
        }
        Ln.d("updateViews for kid " + child.getId() + " " + child.getName() );
        mSelectedChild = child;
        mSelectedChild.setAvatarImage(mAvatar);
        mFilterData = AccountMgr.INSTANCE.getCurrentFilterData(mSelectedChild);
        if (mFilterData == null) {
            mFilterData = new FilterData();
            populateFilterViews(false);
        }
        else {
            populateFilterViews(true);
        }

        // Installed again even though populateFilterViews already does it; setting the listener
        // replaces the old one.
        setAgeFilterListener(false);

        mIsFiltering = false;
        doFilter(false);
    }

    /**
     * Cancelling an unfinished task means onPostExecute will not clear mIsFilteringApps, so the
     * flag is reset here; otherwise later filter runs would stay blocked.
     */
    void onStop() {
        Ln.d("onStop");
        if (mFilterAppsTask != null && mFilterAppsTask.getStatus() != AsyncTask.Status.FINISHED) {
            mFilterAppsTask.cancel(true);
            mIsFilteringApps = false;
        }
    }

    /**
     * Reapplies the constraints from the layout resource so the container picks up the resource
     * set for the new configuration, then rebuilds both lists' decorations and adapters.
     */
    @Override
    public void onConfigurationChanged() {
        super.onConfigurationChanged();
        Ln.d("onConfigurationChanged ");

        ConstraintSet cs = new ConstraintSet();
        cs.clone(mContext, R.layout.parent_controls_filter4);
        cs.applyTo(mFiltersContainer);

        // Decorations are created from mContext dimensions, so the old one is removed and a new
        // one built; otherwise the spacing would be added twice.
        removeItemDecor(mMediaTypesFilter, mMediaTypesDecor);
        mMediaTypesDecor = new HorizontalItemSpaceDecor(mContext, R.dimen.half_padding);
        initHorizontalRecyclerView(mMediaTypesFilter, mContext, mMediaTypesDecor);
        if(mMediaFilterAdapter != null) {
            // Setting the adapter to null and then back makes the RecyclerView drop its views and
            // bind every item again under the new layout.
            mMediaTypesFilter.setAdapter(null); //detach
            mMediaFilterAdapter.getSelected();
            mMediaTypesFilter.setAdapter(mMediaFilterAdapter);
        }

        removeItemDecor(mSkillsFilter, mSkillsGridDecor);
        mSkillsGridDecor = new GridItemSpaceDecor(mContext, R.dimen.half_padding);
        initGridRecyclerView(mSkillsFilter, mContext, mSkillsGridDecor, 2);
        if(mSkillFilterAdapter != null) {
            mSkillsFilter.setAdapter(null);
            mSkillsFilter.setAdapter(mSkillFilterAdapter);
        }
    }
}
