/*
 * Drives a bottom sheet that shows either the apps on the storage card or a message about the
 * card. The constructor finds the views, prepares the recycler, builds the styled no-card text
 * once, and enters UNKNOWN, which only calls collapseInit. Later, showBottomDrawer maps card
 * presence and the app list to a sub-state. setDrawer then applies that state: it sets list
 * visibility and adapter, the message, a header click toggle, and collapses the sheet.
 * mDrawerSubState keeps the last applied state for logging the transition.
 */
package com.samsung.kidsplay.settings;

import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.adapter.AppListAdapter3;
import com.samsung.kidsplay.appmanager.InstalledApp;
import com.samsung.kidsplay.utils.DisplayHelper;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.views.BaseBottomDrawerHelper;
import com.samsung.kidsplay.views.CustomFontTextView;

import java.util.List;
import java.util.Locale;

public class StorageBottomDrawerHelper extends BaseBottomDrawerHelper {

    /**
     * UNKNOWN is applied only by the constructor; showBottomDrawer never returns to it.
     */
    enum DrawerSubState {UNKNOWN, NO_SD_CARD, NO_ITEMS, HAS_ITEMS};

    private CustomFontTextView mTitle;
    private CustomFontTextView mMessage;
    private SpannableString mNoSDCardStr;
    protected RecyclerView mRecyclerViewExternal;
    private DrawerSubState mDrawerSubState;

    public StorageBottomDrawerHelper(View container) {
        super(container);
        Ln.i("CTOR current locale " + Locale.getDefault());

        mTitle = mBottomDrawer.findViewById(R.id.title);
        mMessage = mBottomDrawer.findViewById(R.id.message);
        mRecyclerViewExternal = mBottomDrawer.findViewById(R.id.installed_apps_list_ext);
        // The recycler is set up here, before any setAdapter call in setDrawer.
        ManageStorageFragment.initRecyclerView(mRecyclerViewExternal, mContainer.getContext());

        // Must run before any NO_SD_CARD state is applied, since setDrawerMessage shows
        // mNoSDCardStr as built here; strings come from the localized resources at construction
        // time.
        buildNoSDCardString();
        mTitle.setText(getLocalizedResources().getString(R.string.storage_card));
        mDrawerSubState = DrawerSubState.UNKNOWN;
        setDrawer(mDrawerSubState, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Ln.i("onDestroy");
    }

    private void buildNoSDCardString() {
        Resources res = getLocalizedResources();
        String noSDCard = res.getString(R.string.no_storage_card);
        String addSDCard = res.getString(R.string.add_sd_card);
        String buySDCard = res.getString(R.string.buy_sd_card);

        StringBuilder sb = new StringBuilder(noSDCard);
        sb.append("\n\n");
        sb.append(addSDCard);
        sb.append("\n\n");
        sb.append(buySDCard);
        final String str = sb.toString();
        mNoSDCardStr = new SpannableString(str);
        // Offsets follow the "\n\n" joins; e.g. with noSDCard of length 10 and addSDCard of length
        // 8, the spans cover 0-10, 12-20 and 22 to the end, skipping the two newline pairs.
        mNoSDCardStr.setSpan(new ForegroundColorSpan(res.getColor(R.color.color_9e9e9e)), 0, noSDCard.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // EXCLUSIVE_INCLUSIVE lets text inserted right after the add-card run take the highlight
        // color too.
        mNoSDCardStr.setSpan(new ForegroundColorSpan(res.getColor(R.color.text_highlightColor)), noSDCard.length() + 2, noSDCard.length() + 2 + addSDCard.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mNoSDCardStr.setSpan(new ForegroundColorSpan(res.getColor(R.color.color_9e9e9e)), noSDCard.length() + 2 + addSDCard.length() + 2, mNoSDCardStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void setDrawerMessage(final StorageBottomDrawerHelper.DrawerSubState state) {
        if (state == StorageBottomDrawerHelper.DrawerSubState.NO_SD_CARD) {
            mMessage.setVisibility(View.VISIBLE);
            // Colors here come from the spans, which cover every run except the newlines, so a
            // text color left from NO_ITEMS does not show.
            mMessage.setText(mNoSDCardStr);
        } else if (state == StorageBottomDrawerHelper.DrawerSubState.NO_ITEMS) {
            mMessage.setVisibility(View.VISIBLE);
            mMessage.setText(getLocalizedResources().getString(R.string.no_apps_storage_card));
            // Unlike NO_SD_CARD, the whole view is colored, and the color stays set on the view
            // afterwards.
            mMessage.setTextColor(DisplayHelper.getResources().getColor(R.color.color_9e9e9e));
        } else if (state == StorageBottomDrawerHelper.DrawerSubState.HAS_ITEMS) {
            mMessage.setVisibility(View.GONE);
        }
    }

    private void setDrawer(final StorageBottomDrawerHelper.DrawerSubState state, List<InstalledApp> appList) {
        Ln.d("setDrawer to " + state);
        switch (state) {
            case UNKNOWN:
                collapseInit();
                break;
            case NO_SD_CARD:
            case NO_ITEMS:
                // Clearing the adapter drops any list shown by an earlier HAS_ITEMS state.
                mRecyclerViewExternal.setAdapter(null);
                mRecyclerViewExternal.setVisibility(View.GONE);
                mExpandArrow.setVisibility(View.VISIBLE);
                setDrawerMessage(state);
                // The header only toggles between collapsed and expanded; clicks while dragging or
                // settling do nothing.
                mHeader.setOnClickListener((View v) -> {
                    if (mBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                        expand();
                    } else if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        collapse();
                    }
                });
                collapse();
                break;
            case HAS_ITEMS:
                mRecyclerViewExternal.setVisibility(View.VISIBLE);
                // A new adapter is built on each call, so every showBottomDrawer rebinds the full
                // list.
                mRecyclerViewExternal.setAdapter(new AppListAdapter3(appList, true));
                mExpandArrow.setVisibility(View.VISIBLE);
                setDrawerMessage(state);
                mHeader.setOnClickListener((View v) -> {
                    if (mBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                        expand();
                    } else if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        collapse();
                    }
                });
                collapse();
                break;
            default:
                Ln.e("setDrawer unhandled state " + state);
                break;
        }
    }

    public void showBottomDrawer(boolean isPresent, List<InstalledApp> appList) {
        DrawerSubState prevState = mDrawerSubState;
        if (isPresent) {
            // A present card with a null or empty list counts as NO_ITEMS; e.g. zero installed
            // apps shows the no-apps message.
            mDrawerSubState = (appList == null || appList.isEmpty()) ?
                    DrawerSubState.NO_ITEMS : DrawerSubState.HAS_ITEMS;
        } else {
            mDrawerSubState = DrawerSubState.NO_SD_CARD;
        }
        Ln.d("showBottomDrawer SD card present " + isPresent + " " + prevState + " -> " + mDrawerSubState);
        // setDrawer runs even when the state is unchanged, so each call re-collapses the sheet.
        setDrawer(mDrawerSubState, appList);
    }
}
