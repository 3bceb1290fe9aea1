/*
 * Feeds a RecyclerView grid of device apps for one child and lets a tap toggle each app's
 * whitelist state. The constructor copies the given list, removes entries through KHManager,
 * filters further when KHManager reports that mode is on, and then marks apps whose package names
 * appear in the child's whitelist. Each view holder shows the app icon and a state icon. On tap it
 * updates AccountMgr, the DeviceApp flag and the icon together, then posts a WhitelistedAppEvent
 * on the default EventBus.
 */
package com.samsung.kidsplay.parentcontrol;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.appmanager.AppManager;
import com.samsung.kidsplay.appmanager.DeviceApp;
import com.samsung.kidsplay.kidshome.KHManager;
import com.samsung.kidsplay.rest.models.sync.Kid;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeviceAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A separate list, so removeKHApp acts on this copy rather than the caller's list; the
     * DeviceApp objects themselves are shared, so setWhitelisted changes are seen by whoever else
     * holds them.
     */
    private List<DeviceApp> mItems = new ArrayList<>();
    private Kid mChild;

    public DeviceAppsAdapter(List<DeviceApp> items, Kid child) {
        this.mChild = child;
        mItems.clear();
        // Null or empty input leaves an empty adapter, and whitelist marking is skipped as well.
        if (items == null || items.size() <= 0) {
            return;
        }
        mItems.addAll(items);
        KHManager.INSTANCE.removeKHApp(mItems);
        if (KHManager.INSTANCE.isKHMode()) {
            mItems = KHManager.INSTANCE.getFilteredAppsForParentalSection(mItems);
        }

        List<DeviceApp> whitelistedApps = AccountMgr.INSTANCE.getWhitelistedApps(mChild);
        if (whitelistedApps.isEmpty()) {
            return;
        }
        // Matches by package name: with N items and W whitelist entries this is up to N×W
        // comparisons, and the break stops at the first match. Apps that find no match keep
        // whatever whitelist flag their DeviceApp already had.
        for (DeviceApp app : mItems) {
            for (DeviceApp whiteListedApp : whitelistedApps) {
                if (app.packageName.equals(whiteListedApp.packageName)) {
                    app.setWhitelisted(true);
                    break;
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RelativeLayout viewWrapper = (RelativeLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.device_app_item, parent, false);
        return new DeviceAppViewHolder(viewWrapper);
    }

    /**
     * Each bind passes the current child's ID, so a tap on this row updates that child's
     * whitelist.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((DeviceAppViewHolder) holder).bind(mItems.get(position), mChild.getId());
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public static class DeviceAppViewHolder extends RecyclerView.ViewHolder {
        View mContainer;
        ImageView mItemImage;
        ImageView mItemStateIcon;
        DeviceApp mApp;
        String mChildId;

        public DeviceAppViewHolder(View itemView) {
            super(itemView);
            mContainer = itemView;
            mItemImage = mContainer.findViewById(R.id.itemImage);
            mItemStateIcon = mContainer.findViewById(R.id.state_icon);
        }

        /**
         * A recycled holder gets a new app, child ID and click listener here, so a tap always acts
         * on the item currently shown.
         */
        void bind(DeviceApp app, String childId) {
            this.mApp = app;
            this.mChildId = childId;
            final Drawable appIcon = AppManager.getDeviceAppIcon(mApp.packageName);
            mItemImage.setImageDrawable(appIcon);
            setAppState(mApp.isWhiteListed());
            mContainer.setOnClickListener(v -> onDeviceAppClick());
        }

        /**
         * Flips the state in a fixed order: AccountMgr first, then the DeviceApp flag, then the
         * state icon. It then posts the new state with the app and child ID.
         */
        void onDeviceAppClick() {
            final boolean isWhitelisted;
            final boolean isWhiteListedApp = mApp.isWhiteListed();
            if (isWhiteListedApp) {
                isWhitelisted = false;
                AccountMgr.INSTANCE.removeWhitelistedApp(mApp.packageName, mChildId);
                mApp.setWhitelisted(isWhitelisted);
                setAppState(isWhitelisted);
            } else {
                isWhitelisted = true;
                AccountMgr.INSTANCE.addWhitelistedApp(mApp.packageName, mChildId);
                mApp.setWhitelisted(isWhitelisted);
                setAppState(true);
            }
            EventBus.getDefault().post(new WhitelistedAppEvent(mChildId, mApp, isWhitelisted));
        }

        /**
         * Icon priority: the locked icon when AppManager reports the app locked for this state,
         * otherwise a check mark when whitelisted, otherwise resource 0, which clears the image.
         * Returns early when the layout has no state icon view.
         */
        void setAppState(boolean whiteListed) {
            if (mItemStateIcon == null) {
                return;
            }
            if (mApp != null && AppManager.INSTANCE.isDeviceAppLocked(mApp.packageName, whiteListed)) {
                mItemStateIcon.setImageResource(R.drawable.locked_blue);
            } else if (whiteListed) {
                mItemStateIcon.setImageResource(R.drawable.check_with_outline);
            } else {
                mItemStateIcon.setImageResource(0);
            }
        }
    }
}
