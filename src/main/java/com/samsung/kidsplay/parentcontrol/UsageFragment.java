/*
 * Shows one child's play activity for the current week: name, a donut chart of skills, total play
 * time, a list of per-app stats and a chart legend. The kid id travels in the arguments Bundle
 * built by getInstance; onViewCreated resolves it through AccountMgr and calls updateViews, and
 * later KidSelectedEvent posts on EventBus redraw the same views for another child. Views are
 * injected by ButterKnife in onCreateView and nulled in onDestroyView, so isViewCreated guards
 * every redraw. Configuration changes call updateLayout, which either hides the chart and totals
 * for the cover display or restores them by rewriting the legend's ConstraintLayout constraints.
 */
package com.samsung.kidsplay.parentcontrol;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.playtime.AppStatsAdapter2;
import com.samsung.kidsplay.playtime.PlayActivityData;
import com.samsung.kidsplay.playtime.ReadableTime;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.utils.DisplayHelper;
import com.samsung.kidsplay.utils.Ln;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UsageFragment extends Fragment {
    private final long DELAY_TIME = 1000;

    private static final String TAG = UsageFragment.class.getSimpleName();

    /**
     * Argument key for the child id; because TAG is the simple class name, the key is
     * "UsageFragment.kidId".
     */
    public static final String KID_ID = TAG + ".kidId";

    protected Unbinder mUnBinder;

    @BindView(R.id.kid_name)
    TextView mKidName;

    @BindView(R.id.total_time_played)
    TextView mTotalTime;

    @BindView(R.id.total_time_played_units)
    TextView mTotalTimeUnits;

    @BindView(R.id.total_time_label)
    TextView mTotalTimeLabel;

    @BindView(R.id.played_apps_list)
    protected RecyclerView mPlayedAppsList;

    @BindView(R.id.chart)
    protected DonutChart mSkillsChart;

    @BindView(R.id.chart_legend)
    protected RecyclerView mLegendList;

    protected View mContainer;

    /**
     * A null or empty kidId leaves the key out, so onViewCreated reads null for it and updateViews
     * returns early if no child is resolved for that id.
     */
    public static UsageFragment getInstance(String kidId) {
        UsageFragment fragment = new UsageFragment();

        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(kidId)) {
            args.putString(KID_ID, kidId);
        }
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The isRegistered check keeps a second register call from reaching EventBus for the same
        // instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate, so events can still arrive between
        // onDestroyView and onDestroy, while the bound views are already null.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContainer = inflater.inflate(R.layout.parent_controls_usage, container, false);
        // Binding fills every @BindView field from the inflated layout; the returned Unbinder is
        // kept so onDestroyView can clear them.
        mUnBinder = ButterKnife.bind(this, mContainer);
        return mContainer;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding sets all bound view fields back to null, which makes isViewCreated return
        // false for any later event.
        mUnBinder.unbind();
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // No Bundle means no child to show, and the views keep their layout defaults.
        Bundle args = getArguments();
        if (args == null) {
            return;
        }

        // get the kid who's settings we're dealing with
        String kidId = args.getString(KID_ID);
        final Kid kid = AccountMgr.INSTANCE.getChild(kidId);

        updateViews(kid);
    }

    /**
     * True only while every bound view is non-null, i.e. between onCreateView binding and
     * onDestroyView unbinding.
     */
    protected boolean isViewCreated() {
        return (mKidName != null && mSkillsChart != null && mTotalTime != null
                && mPlayedAppsList != null && mLegendList != null && mTotalTimeUnits != null
                && mTotalTimeLabel != null);
    }

    /**
     * Fills the views in a fixed order: name first, then chart, total time and lists only if this
     * week's PlayActivityData exists, so a null result leaves the previous child's chart and lists
     * on screen under the new name.
     */
    private void updateViews(Kid kid) {
        if (kid == null) {
            Ln.e("updateViews invalid kid obj");
            return;
        }

        if (!isViewCreated()) {
            Ln.e("updateViews view is not created.. Do nothing");
            return;
        }

        Ln.d("updateViews for kid " + kid.getId() + " " + kid.getName());
        mKidName.setText(kid.getName());

        PlayActivityData data = PlayActivityData.getPlayActivityDataForThisWeek(kid);
        if (data == null) {
            return;
        }

        mSkillsChart.setData(data);

        // When no skill has non-zero weighted time the total is shown as "0:00" instead of
        // formatting the recorded seconds.
        if (data.getWeightedNonZeroSkills().isEmpty()) {
            mTotalTime.setText("0:00");
        } else {
            mTotalTime.setText(ReadableTime.formatInterval5(data.getTotalTimeSecs()));
        }

        // The played-apps list gets its layout manager and divider only on the first update; later
        // updates see one decoration and just swap the adapter, so dividers do not pile up.
        if (mPlayedAppsList.getItemDecorationCount() == 0) {
            initRecyclerView(mPlayedAppsList, getContext(), true);
        }
        if (mPlayedAppsList != null) {
            mPlayedAppsList.setAdapter(new AppStatsAdapter2(data.getStats()));
        }

        if (mLegendList != null) {
            // The legend has no divider, so re-initialising it on every update only replaces its
            // layout manager.
            initRecyclerView(mLegendList, getContext(), false);
            mLegendList.setAdapter(new SkillsAdapter(data));
        }

        Ln.w("updateViews configuration ->" + getResources().getConfiguration().toString());

        // Only the cover arrangement is forced here; in any other state the constraints from the
        // inflated layout, or from an earlier updateLayout call, stay in effect.
        if (DisplayHelper.isGalaxyFoldCoverDisplay(getResources())) {
            updateLayout(true);
        }
    }

    /**
     * Null list or context is ignored, which covers a detached fragment whose getContext() is
     * null; hasColumns adds a grey divider drawn between rows in the layout manager's vertical
     * orientation.
     */
    static void initRecyclerView(RecyclerView list, Context context, boolean hasColumns) {
        if (list == null || context == null) {
            return;
        }
        list.setHasFixedSize(false);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        list.setLayoutManager(manager);
        if (hasColumns) {
            DividerItemDecoration divider = new DividerItemDecoration(context, manager.getOrientation());
            divider.setDrawable(ContextCompat.getDrawable(context, R.drawable.grey_divider));
            list.addItemDecoration(divider);
        }
    }

    @Subscribe
    public void onKidSelected(KidSelectedEvent ev) {
        Ln.d("onKidSelected id: " + ev.kid.getId() + " name: " + mKidName);
        updateViews(ev.kid);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Ln.i("onConfigurationChanged " + newConfig.toString());

        // A configuration that is neither the main nor the cover display leaves the layout
        // untouched.
        Resources resources = getResources();
        if (DisplayHelper.isGalaxyFoldMainDisplay(resources)) {
            Ln.i("onConfigurationChanged -> gFold Main display");
            updateLayout(false);
        } else if (DisplayHelper.isGalaxyFoldCoverDisplay(resources)) {
            Ln.i("onConfigurationChanged -> gFold Cover display");
            updateLayout(true);
        }
    }

    /**
     * Both branches clone the current constraints of the root ConstraintLayout, edit only the
     * legend's vertical anchors and apply them back, so other views keep their positions.
     */
    private void updateLayout(boolean isGalaxyFoldCover) {
        if (!isViewCreated()) {
            return;
        }

        Ln.i("updateLayout gFoldCover " + isGalaxyFoldCover);
        if (isGalaxyFoldCover) {
            mSkillsChart.setVisibility(View.GONE);
            mTotalTime.setVisibility(View.GONE);
            mTotalTimeUnits.setVisibility(View.GONE);
            mTotalTimeLabel.setVisibility(View.GONE);

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone((ConstraintLayout)mContainer);
            // With the chart hidden, the legend loses both vertical anchors and is pinned just
            // below top_divider with a dp_22 margin, leaving its bottom free.
            constraintSet.clear(R.id.chart_legend, ConstraintSet.TOP);
            constraintSet.clear(R.id.chart_legend, ConstraintSet.BOTTOM);
            constraintSet.connect(R.id.chart_legend,
                    ConstraintSet.TOP,
                    R.id.top_divider,
                    ConstraintSet.BOTTOM,
                    getResources().getDimensionPixelSize(R.dimen.dp_22));

            constraintSet.applyTo((ConstraintLayout)mContainer);
        } else {
            mSkillsChart.setVisibility(View.VISIBLE);
            mTotalTime.setVisibility(View.VISIBLE);
            mTotalTimeUnits.setVisibility(View.VISIBLE);
            mTotalTimeLabel.setVisibility(View.VISIBLE);

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone((ConstraintLayout)mContainer);

            // Restores the side-by-side arrangement: legend top aligned with the chart's top edge
            // and legend bottom aligned with the total-time label's bottom.
            constraintSet.clear(R.id.chart_legend, ConstraintSet.TOP);
            constraintSet.connect(R.id.chart_legend,
                    ConstraintSet.TOP,
                    R.id.chart,
                    ConstraintSet.TOP,
                    0);
            constraintSet.connect(R.id.chart_legend,
                    ConstraintSet.BOTTOM,
                    R.id.total_time_label,
                    ConstraintSet.BOTTOM);

            constraintSet.applyTo((ConstraintLayout)mContainer);
        }
    }
}
