/*
 * Shows the installed apps of one storage side, either those flagged external or those that are
 * not, as RecyclerView rows sorted by package size with the largest first, and shows a single
 * empty-state row when there are none. Each app row reads its current state from AppManager when
 * it is bound and sets its overflow, uninstall and move controls from that state. While attached
 * to a RecyclerView, the adapter is subscribed to EventBus. State events refresh or remove rows,
 * and a finished move is posted as an AppMoveEvent, which an instance for the opposite side
 * inserts at its top. Every list change is paired with notify calls so RecyclerView's count
 * matches getItemCount, which is the number of items, or 1 when the list is empty.
 */
package com.samsung.kidsplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.appmanager.AppManager;
import com.samsung.kidsplay.appmanager.AppStateChangeEvent;
import com.samsung.kidsplay.appmanager.InstalledApp;
import com.samsung.kidsplay.appmanager.LogAppUninstallRunnable;
import com.samsung.kidsplay.catalog.ImageHelper;
import com.samsung.kidsplay.language.LocaleManager;
import com.samsung.kidsplay.settings.AppMoveEvent;
import com.samsung.kidsplay.utils.DisplayHelper;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppListAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Direction tags carried by AppMoveEvent. onAppMoveEvent compares them with ==, so a sender
     * must pass these constant instances for a match.
     */
    private static final String MOVE_DIRECTION_TO_SD_CARD = "toSdCard";
    private static final String MOVE_DIRECTION_TO_DEVICE = "toDevice";
    private static final String MOVE_APP = "moveApp";

    /**
     * Set by the inject call in the constructor and used to load row icons.
     */
    @Inject
    Picasso mPicasso;

    /**
     * Its context supplies the button labels, so they come from this manager's locale and not from
     * the row view's resources.
     */
    @Inject
    protected LocaleManager mLocaleManager;

    /**
     * Holds only apps whose external flag equals mIsExternal. The list starts in size-descending
     * order, and later additions go to index 0.
     */
    private List<InstalledApp> mItems = new ArrayList<>();
    private boolean mIsExternal;
    /**
     * Sampled once in the constructor and not refreshed, so inserting or removing a card later has
     * no effect on this adapter's move buttons or empty text.
     */
    private boolean mSdCardPresent;


    /**
     * Injection runs first so that mPicasso and mLocaleManager are set before any row binds. A
     * null or empty input leaves mItems empty, which shows as the single empty row.
     */
    public AppListAdapter3(List<InstalledApp> items, boolean isExternal) {
        SKApplication.getInstance().getAppComponent().inject(this);

        mIsExternal = isExternal;
        mItems.clear();
        mSdCardPresent = AppManager.INSTANCE.isRemovableSdCardMounted();
        Ln.v("CTOR external " + mIsExternal + " SD card present " + mSdCardPresent);

        // Example: with isExternal true and apps A (external) and B (not external), only A is
        // kept.
        if (items != null && items.size() > 0) {
            for (InstalledApp app : items) {
                if (isExternal && app.external) {
                    mItems.add(app);
                }
                else if (!isExternal && !app.external){
                    mItems.add(app);
                }
            }
        }
        // Example: sizes 10, 50 and 30 become 50, 30, 10. Collections.sort is stable, so apps of
        // equal size keep their input order.
        Collections.sort(mItems, APP_SIZE_DESCENDING_COMPARATOR);
    }

    /**
     * Returns the value captured at construction, not a fresh mount check.
     */
    boolean isSdCardPresent() {
        Ln.v("isSdCardPresent " + mSdCardPresent);
        return mSdCardPresent;
    }

    /**
     * The check avoids registering twice when the same adapter is attached again, because EventBus
     * rejects a second registration of a subscriber.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        Ln.v("onAttachedToRecyclerView");
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * After detach, no state or move events reach this adapter, so it no longer updates until it
     * is attached again.
     */
    @Override
    public void onDetachedFromRecyclerView (RecyclerView recyclerView) {
        Ln.v("onDetachedFromRecyclerView ");
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * getItemViewType yields APP or EMPTY for valid positions, and these are the two layouts
     * inflated here. The empty row reuses AppListHeaderViewHolder because it only needs one title
     * text.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == Type.APP.ordinal()) {
            // app
            ConstraintLayout view = (ConstraintLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.app_list_item3, parent, false);
            holder = new AppListAdapter3.AppListItemViewHolder(view);
        }
        else if (viewType == Type.EMPTY.ordinal()) {
            // empty state
            ConstraintLayout view = (ConstraintLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.app_list_empty_item, parent, false);
            holder = new AppListAdapter3.AppListHeaderViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int type = getItemViewType(position);

        if (type == AppListAdapter3.Type.HEADER.ordinal()) {
            AppListAdapter3.AppListHeaderViewHolder header = (AppListAdapter3.AppListHeaderViewHolder)holder;
            int title = mIsExternal ? R.string.storage_card : R.string.device;
            header.bind( title);
        }
        else if (type == AppListAdapter3.Type.APP.ordinal()) {
            AppListAdapter3.AppListItemViewHolder app = (AppListAdapter3.AppListItemViewHolder) holder;
            app.bind(mPicasso, mItems.get(position), position, mIsExternal,  mSdCardPresent);
        }
        else if (type == AppListAdapter3.Type.EMPTY.ordinal()) {
            AppListAdapter3.AppListHeaderViewHolder header = (AppListAdapter3.AppListHeaderViewHolder)holder;
            int title;
            // Example: an external adapter with no card present shows no_storage_card, and with a
            // card but no apps it shows no_apps_storage_card. The internal adapter always shows
            // no_apps.
            if (mIsExternal) {
                title = (mSdCardPresent == true) ? R.string.no_apps_storage_card : R.string.no_storage_card;
            }
            else
                title = R.string.no_apps;
            header.bind(title);
        }
    }

    /**
     * Uninstall is requested only while AppManager reports INSTALLED. A tap while the app is MOVED
     * or FAILED, although the button is enabled then, only logs an error.
     */
    private static void uninstallAppIfNeeded(String appId) {
        Ln.w("uninstallAppIfNeeded " + appId);
        AppManager.AppState state = AppManager.INSTANCE.getAppStateById(appId);
        if (state == AppManager.AppState.INSTALLED) {
            AppManager.INSTANCE.uninstallItem(appId);
        }
        else {
            Ln.e("uninstallAppIfNeeded cannot uninstall app " + appId + " wrong state " + state);
        }
    }


    /**
     * Because an empty list counts as 1, removals that empty the list also call
     * notifyItemInserted(0), and addItem on an empty list calls notifyItemRemoved(0) first.
     */
    @Override
    public int getItemCount() {
        // an empty list still shows one row for the empty state
        int count = mItems.size();
        if (count > 0)
            return count;
        else
            return 1;
    }

    /**
     * Example: with 3 items, positions 0 to 2 are APP and position 3 is UNKNOWN. With no items,
     * position 0 is EMPTY.
     */
    @Override
    public int getItemViewType(int position) {
        int itemCount = mItems.size();
        int ret = Type.UNKNOWN.ordinal();

        if (itemCount > 0) {
            if (position >= 0 && position < itemCount) {
                ret = Type.APP.ordinal();
            }
        }
        else if (itemCount == 0) {
            if (position == 0) {
                ret = Type.EMPTY.ordinal();
            }
        }
        return ret;
    }



    /**
     * The ordinals serve as RecyclerView view-type ints, so reordering the constants changes those
     * values.
     */
    enum Type {
        UNKNOWN,
        HEADER,
        APP,
        EMPTY,
        ACTION
    }

    /**
     * Inner, not static, so that getLocalizedString can read the adapter's mLocaleManager. Click
     * listeners capture the app of the current bind and are replaced on each rebind.
     */
    public class AppListItemViewHolder extends RecyclerView.ViewHolder {
        private static final float ALPHA_OPAQUE = 1.0f;
        private static final float ALPHA_SEMITRANSPARENT = 0.5f;
        private static final float ALPHA_TRANSPARENT = 0.0f;

        View mContainer;
        ImageView mIcon;
        TextView mAppName;
        TextView mDescription;
        ImageButton mOverflowBtn;
        View mActionOverlay;
        View mCloseOverlayBtn;
        Button mUninstallBtn;
        Button mMoveBtn;
        View mProgressIndicator;


        /**
         * The progress indicator and the action overlay start hidden, and setButtons shows them
         * only for busy states.
         */
        public AppListItemViewHolder(View v) {
            super(v);

            mContainer = v;
            mIcon = v.findViewById(R.id.image);
            mAppName = v.findViewById(R.id.title);
            mDescription = v.findViewById(R.id.description);
            mOverflowBtn = v.findViewById(R.id.overflow_btn);
            mActionOverlay = v.findViewById(R.id.actions_overlay);
            mCloseOverlayBtn = v.findViewById(R.id.close_arrow);
            mUninstallBtn = v.findViewById(R.id.uninstall_btn);
            mMoveBtn = v.findViewById(R.id.move_btn);
            mProgressIndicator = v.findViewById(R.id.app_progress);
            mProgressIndicator.setVisibility(View.GONE);

            mActionOverlay.setVisibility(View.GONE);
        }

        /**
         * Idle states (INSTALLED, MOVED, FAILED) show the overflow button, which fades the overlay
         * in, and enable uninstall. Busy states (MOVING, UNINSTALLING) force the overlay open with
         * the progress indicator and disable uninstall. Any other state only hides the overflow
         * button.
         */
        protected void setButtons(AppManager.AppState state, String appId, boolean external) {
            if (state == AppManager.AppState.INSTALLED || state == AppManager.AppState.MOVED || state == AppManager.AppState.FAILED) {
                mOverflowBtn.setVisibility(View.VISIBLE);
                mOverflowBtn.setOnClickListener(view -> fadeOverlay(true) );

                mProgressIndicator.setVisibility(View.GONE);
                mCloseOverlayBtn.setVisibility(View.VISIBLE);

                mCloseOverlayBtn.setOnClickListener( view -> fadeOverlay(false) );

                mUninstallBtn.setText( getLocalizedString(R.string.uninstall) );

                mUninstallBtn.setOnClickListener(view -> uninstallAppIfNeeded(appId));
                mUninstallBtn.setEnabled(true);
                // Hiding the overlay here returns a rebound row to its plain look once an
                // operation has finished.
                mActionOverlay.setVisibility(View.GONE);
            }
            else if (state == AppManager.AppState.MOVING || state == AppManager.AppState.UNINSTALLING) {
                // The overlay stays open during the operation so the disabled buttons and the
                // progress indicator stay visible.
                mActionOverlay.setVisibility(View.VISIBLE);
                mProgressIndicator.setVisibility(View.VISIBLE);
                mCloseOverlayBtn.setVisibility(View.GONE);
                mOverflowBtn.setVisibility(View.GONE);

                mUninstallBtn.setOnClickListener(null);
                mUninstallBtn.setEnabled(false);
            }
            else {
                mOverflowBtn.setVisibility(View.GONE);
                mOverflowBtn.setOnClickListener(null);
            }
        }

        /**
         * The label is set first in every state. Moving is enabled only for INSTALLED or MOVED
         * with a card present: the internal list requires that the app is not internalOnly, and
         * the external list requires app.external. Example: internal adapter, card present,
         * internalOnly true: the button is disabled and a warning is logged.
         */
        protected void setMoveBtn(AppManager.AppState state, InstalledApp app, boolean external, boolean sdCardPresent) {
            Ln.v("setMoveBtn " + app.item.getAndroidPackage() + " state " + state + " adapter " + (external ? "external" : "internal"));

            setMoveButtonText(external);

            if (state == AppManager.AppState.MOVING || state == AppManager.AppState.UNINSTALLING) {
                mMoveBtn.setOnClickListener(null);
                mMoveBtn.setEnabled(false);
            }
            else  {
                if (state == AppManager.AppState.INSTALLED || state == AppManager.AppState.MOVED) {
                    boolean canMoveApp = sdCardPresent && ( (!external && !app.internalOnly) || (external && app.external));

                    if (canMoveApp) {
                        mMoveBtn.setEnabled(true);
                        // The direction follows the app's own flag: an external app goes to the
                        // device, any other app to the SD card.
                        String moveDirection = app.external ? MOVE_DIRECTION_TO_DEVICE : MOVE_DIRECTION_TO_SD_CARD;
                        mMoveBtn.setOnClickListener(view -> moveApp(view, moveDirection, app, sdCardPresent) );
                    }
                    else {
                        Ln.w("setMoveBtn cannot move " + app.item.getAndroidPackage() + " sd card inserted " + sdCardPresent +  " external adapter " +external + " app internalOnly " + app.internalOnly + "app external " + app.external);
                        mMoveBtn.setOnClickListener(null);
                        mMoveBtn.setEnabled(false);
                    }
                }
                else {
                    mMoveBtn.setOnClickListener(null);
                    mMoveBtn.setEnabled(false);
                }
            }
        }

        /**
         * The external list offers moving to the device and the internal list offers moving to the
         * SD card. Tablets get the alternate "2" strings.
         */
        private void setMoveButtonText(boolean external) {
            int resId;
            if (external) {
                resId = DisplayHelper.isTablet() ? R.string.move_to_device2 : R.string.move_to_device;
            }
            else {
                resId = DisplayHelper.isTablet() ? R.string.move_to_sd_2 : R.string.move_to_sd;
            }
            mMoveBtn.setText(getLocalizedString(resId));
        }

        /**
         * The converted copy only tests that conversion succeeds. The move is requested by package
         * name, and the list itself changes only when onAppStateEvent receives MOVED.
         */
        private void moveApp(View view, String moveDirection, InstalledApp app, boolean sdCardPresent) {
            String packageName = app.item.getAndroidPackage();
            Ln.d("moveApp " + packageName + " " + moveDirection + " SD card " + sdCardPresent + "...");

            InstalledApp convertedApp = null;
            if (sdCardPresent) {
                if (MOVE_DIRECTION_TO_SD_CARD.equals(moveDirection))
                    convertedApp = InstalledApp.convertToExternal(app);
                else if (MOVE_DIRECTION_TO_DEVICE.equals(moveDirection))
                    convertedApp = InstalledApp.convertToInternal(app);
            }

            if (convertedApp != null) {
                AppManager.INSTANCE.moveApp(packageName);
            }
            else {
                Ln.e("moveApp unable to move " + packageName + " " + moveDirection + " SD card inserted " + sdCardPresent);
            }
        }

        /**
         * Fading in starts from transparent and makes the overlay visible first so the animation
         * shows. Fading out leaves it visible until the 400 ms animation ends, then sets it GONE.
         */
        private void fadeOverlay(boolean fadeIn) {
            if (fadeIn) {
                mActionOverlay.setAlpha(ALPHA_TRANSPARENT);
                mActionOverlay.setVisibility(View.VISIBLE);
            }
            mActionOverlay.animate()
                    .alpha((fadeIn) ? ALPHA_OPAQUE : ALPHA_TRANSPARENT)
                    .setDuration( 400)
                    .withEndAction( ()-> mActionOverlay.setVisibility( (fadeIn)? View.VISIBLE : View.GONE) )
                    .start();
        }

        /**
         * The state is fetched from AppManager on every bind, so a notifyItemChanged call is
         * enough to refresh a row's buttons after a state change.
         */
        protected void bind(Picasso picasso, InstalledApp item, int position, boolean external, boolean sdCardPresent) {

            final String appId = item.item.getAppId();
            final String url = ImageHelper.getAppIconUri(appId);

            Ln.d("onBindViewHolder " + item.item.getAndroidPackage() + " this adapter " + (external ? "external" : "internal"));
            picasso.load(url).into(mIcon);
            mAppName.setText(item.item.getAppName());
            mDescription.setText( Utils.getSizeDisplayString(item.packageSize, mDescription.getResources() ) );

            AppManager.AppState state = AppManager.INSTANCE.getAppStateById(appId);
            setButtons(state, appId, external);
            setMoveBtn(state, item, external, sdCardPresent);
        }

        /**
         * Resolves through the LocaleManager's context rather than the item view's, so labels
         * follow that manager's locale.
         */
        protected String getLocalizedString(int resId) {
            LocaleManager lm = mLocaleManager;
            Context ctx = lm.getContext();
            return ctx.getString(resId);
        }
    }

    /**
     * Used for the empty-state row and sets a single title from a string resource.
     */
    public static class AppListHeaderViewHolder extends RecyclerView.ViewHolder {
        View mContainer;
        TextView mText;

        public AppListHeaderViewHolder(View v) {
            super(v);

            mContainer = v;
            mText = v.findViewById(R.id.title);
        }

        protected void bind(int titleResId) {
            mText.setText(titleResId);
        }
    }

    /**
     * Linear scan by Android package name. It returns the index of the first match, or -1 when the
     * list is null or empty or nothing matches.
     */
    private int doFindItemLocalPosition(List<InstalledApp> list, String packageName) {
        int pos = -1;
        int i = 0;
        if (list != null && !list.isEmpty()) {
            for (InstalledApp s : list) {
                if (s.item.getAndroidPackage().equals(packageName)) {
                    pos = i;
                    break;
                }
                else
                    i++;
            }
        }
        return pos;
    }


    /**
     * With removeFromList false, it only locates the item. Removing the last item announces the
     * empty row with notifyItemInserted(0) so the count RecyclerView expects matches getItemCount
     * returning 1.
     */
    private int findAndRemoveItemIfNeeded(String packageName, boolean removeFromList) {
        int index = doFindItemLocalPosition(mItems, packageName);
        if (index != -1 ) {
            if (removeFromList) {
                mItems.remove(index);
                notifyItemRemoved(index);
                if (mItems.isEmpty()) {
                    notifyItemInserted(0);
                }
            }
        }
        return index;
    }

    /**
     * Returns 0 when the app was inserted and -1 for a duplicate package. On an empty list, the
     * empty row at 0 is removed before the app is inserted at 0, so the count goes 1 → 0 → 1.
     */
    int addItem(InstalledApp item) {
        int index = -1;
        if (mItems != null) {
            if (mItems.isEmpty()) {
                notifyItemRemoved(0);
                mItems.add(0, item);
                notifyItemInserted(0);
                index = 0;
            } else {
                int pos = doFindItemLocalPosition(mItems, item.item.getAndroidPackage());
                if (pos == -1) {
                    mItems.add(0, item);           // add in MRU order
                    notifyItemInserted(0);
                    index = 0;
                }
                else {
                    Ln.w("addItem trying to add duplicate item " + item.item.getAppId());
                }
            }
        }
        return index;
    }

    /**
     * Same removal and empty-row handling as findAndRemoveItemIfNeeded, but it returns the removed
     * app, or null when the package isn't listed.
     */
    InstalledApp removeItem(String packageName) {
        InstalledApp item = null;
        int index = doFindItemLocalPosition(mItems, packageName);
        if (index != -1) {
            item = mItems.remove(index);
            notifyItemRemoved(index);
            if (mItems.isEmpty()) {
                notifyItemInserted(0);
            }
        }
        return item;
    }

    /**
     * Looks up an app by package name without changing the list, and returns null when it isn't
     * found.
     */
    InstalledApp getItem(String packageName) {
        InstalledApp item = null;
        int index = doFindItemLocalPosition(mItems, packageName);
        if (index != -1) {
            item = mItems.get(index);
        }
        return item;
    }


    /**
     * Delivered on the main thread, so list edits and notify calls run on the UI thread.
     * NOT_INSTALLED removes the row. MOVED removes it here and posts the converted app for the
     * opposite side. MOVING, UNINSTALLING and FAILED rebind the row. UNINSTALLED only logs. Every
     * registered instance gets each event, and one that doesn't hold the package just logs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppStateEvent(AppStateChangeEvent event) {
        Ln.v("onAppStateEvent " +event + " this adapter " + (mIsExternal ? "external" : "internal"));
        if (event.newState == AppManager.AppState.NOT_INSTALLED) {
            int pos = findAndRemoveItemIfNeeded(event.packageName, true);
            if (pos == -1)
                Ln.w("onAppStateEvent cannot find item " + event.packageName);
        }
        else if (event.newState == AppManager.AppState.MOVED) {
            int pos = doFindItemLocalPosition(mItems, event.packageName);
            if (pos != -1) {
                InstalledApp app = mItems.get(pos);
                InstalledApp appMoved = null;
                String moveDirection = null;

                // add item to other adapter
                if (!mIsExternal) {
                    appMoved = InstalledApp.convertToExternal(app);
                    moveDirection = MOVE_DIRECTION_TO_SD_CARD;
                } else {
                    appMoved = InstalledApp.convertToInternal(app);
                    moveDirection = MOVE_DIRECTION_TO_DEVICE;
                }

                if (appMoved != null) {
                    // remove item from this adapter
                    mItems.remove(pos);
                    notifyItemRemoved(pos);
                    if (mItems.isEmpty()) {
                        notifyItemInserted(0);
                    }
                    // The row is removed before posting, so this adapter, also subscribed, finds
                    // no row and, since the direction doesn't match its side, only logs. An
                    // instance for the other side adds the app.
                    EventBus.getDefault().post(new AppMoveEvent(appMoved, moveDirection));
                }
                else {
                    Ln.e("onAppStateEvent error removing / adding item " + event.packageName);
                }
            }
        }
        else if (event.newState == AppManager.AppState.MOVING ||
                 event.newState == AppManager.AppState.UNINSTALLING ||
                 event.newState == AppManager.AppState.FAILED) {
            // FAILED is included so that the rebind restores the idle controls through setButtons.
            int pos = doFindItemLocalPosition(mItems, event.packageName);
            if (pos != -1) {
                notifyItemChanged(pos);
            }
        }
        else if (event.newState == AppManager.AppState.UNINSTALLED) {
            // The list is left untouched here; the row is removed when NOT_INSTALLED arrives.
            LogAppUninstallRunnable.log(event.packageName, mIsExternal);
        }
    }

    /**
     * The moved app is added at the top only if its package isn't already listed and the direction
     * matches this side: TO_SD_CARD for the external adapter, TO_DEVICE for the internal one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppMoveEvent(AppMoveEvent event) {
        Ln.d("onAppMoveEvent " + event.app.item.getAndroidPackage() + " " + event.moveDirection + " this adapter " + (mIsExternal ? "external" : "internal"));
        int pos = doFindItemLocalPosition(mItems, event.app.item.getAndroidPackage());
        if (pos == -1) {
            // add item
            if (event.moveDirection == MOVE_DIRECTION_TO_SD_CARD && mIsExternal) {
                addItem(event.app);
            } else if (event.moveDirection == MOVE_DIRECTION_TO_DEVICE && !mIsExternal) {
                addItem(event.app);
            }
            else {
                Ln.e("onAppMoveEvent cannot add " + event.app.item.getAndroidPackage()+ " direction " + event.moveDirection + " to " + (mIsExternal ? "external adapter" : "internal adapter"));
            }
        }
    }

    /**
     * A larger packageSize sorts first. Comparing with < and > instead of subtracting avoids
     * overflow on large sizes.
     */
    public static Comparator<InstalledApp> APP_SIZE_DESCENDING_COMPARATOR = (l, r) -> {
        if (l.packageSize < r.packageSize) {
            return 1;
        }
        else if (l.packageSize > r.packageSize) {
            return -1;
        }
        return 0;
    };

    /**
     * A newer firstInstallTime sorts first, using the same comparison pattern.
     */
    public static Comparator<InstalledApp> APP_INSTALL_TIME_DESCENDING_COMPARATOR = (l, r) -> {
        if (l.firstInstallTime < r.firstInstallTime) {
            return 1;
        }
        else if (l.firstInstallTime > r.firstInstallTime) {
            return -1;
        }
        return 0;
    };

}
