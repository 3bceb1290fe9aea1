/*
 * Shows device apps as icon tiles for one child. The constructor copies the given list into its
 * own ArrayList, so later changes to the caller's list do not show; null or empty input gives no
 * rows. Each bind sets the icon from AppManager by package name. A tap passes that package name to
 * AppManager.onAppIconClick.
 */
package com.samsung.kidsplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.appmanager.AppManager;
import com.samsung.kidsplay.appmanager.DeviceApp;
import com.samsung.kidsplay.rest.models.sync.Kid;

import java.util.ArrayList;
import java.util.List;

public class WhitelistedAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<DeviceApp> mItems = new ArrayList<>();
    private Kid mChild;

    public WhitelistedAppsAdapter(List<DeviceApp> whitelistedApps, Kid clickedChild) {
        mChild = clickedChild;
        mItems.clear();
        if (null != whitelistedApps && whitelistedApps.size() > 0) {
            mItems.addAll(whitelistedApps);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        // The root of device_app_item must be a RelativeLayout, or this cast throws
        // ClassCastException.
        RelativeLayout itemRoot = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.device_app_item, parent, false);

        return new WLAppViewHolder(itemRoot);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WLAppViewHolder wlAppViewHolder = (WLAppViewHolder) holder;
        // mChild is dereferenced on every bind, so clickedChild must be non-null whenever the list
        // has apps. With no apps, no bind happens.
        wlAppViewHolder.bind(mItems.get(position), mChild.getId());
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public static class WLAppViewHolder extends RecyclerView.ViewHolder {

        DeviceApp mApp;
        ImageView mItemImage;
        ImageView mItemStateIcon;

        View mContainer;
        String mChildId;

        public WLAppViewHolder(@NonNull View itemView) {
            super(itemView);
            mContainer = itemView;
            mItemImage = mContainer.findViewById(R.id.itemImage);
            mItemStateIcon = mContainer.findViewById(R.id.state_icon);
        }

        void bind(DeviceApp app, String childId) {

            mApp = app;
            mChildId = childId;
            mItemImage.setImageDrawable(AppManager.getDeviceAppIcon(mApp.packageName));
            boolean available = mApp.isWhiteListed();
            setAppState(available);
            mContainer.setOnClickListener(view -> onDeviceAppClick());

        }

        void onDeviceAppClick() {
            // Only the package name differs between tiles; the other two arguments are the same
            // for every click.
            AppManager.INSTANCE.onAppIconClick(mApp.packageName,"",true);
        }

        void setAppState(boolean enable) {
            // Resource 0 clears the state icon, whatever value enable has.
            mItemStateIcon.setImageResource(0);
        }

    }

}
