/*
 * Shows one row per kid from the session's kids info, using a tablet or phone row layout, and
 * marks the active child with a visible check image. Tapping a kid's avatar or name posts an
 * EventProfileClicked for that kid on the default EventBus. The Kids object is taken from the
 * session manager only in a constructor, so the adapter never fetches it again.
 */
package com.samsung.kidsplay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.busevents.EventProfileClicked;
import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.rest.models.sync.Kids;

import org.greenrobot.eventbus.EventBus;

public class ProfileSwitcherAdapter extends RecyclerView.Adapter<ProfileSwitcherAdapter.ViewHolder> {

    private Context mContext;
    private Kids mKidsInfo;
    private boolean mIsTablet;

    public ProfileSwitcherAdapter(Context context, SKSessionManager sessionManager, boolean isTablet) {
        mContext = context;
        mKidsInfo = sessionManager.getKidsInfo();
        mIsTablet = isTablet;
    }

    /**
     * Phone form of the constructor: it behaves like the three-argument one with isTablet false,
     * so rows use profile_switcher_item.
     */
    public ProfileSwitcherAdapter(Context context, SKSessionManager sessionManager) {
        mContext = context;
        mKidsInfo = sessionManager.getKidsInfo();
        mIsTablet = false;
    }

    @NonNull
    @Override
    public ProfileSwitcherAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is chosen per adapter, not per row, and viewType is ignored. Both layouts
        // need txt_child_name, iv_avatar and iv_selected, because bindView uses the looked-up
        // views without null checks.
        int viewId = (mIsTablet) ? R.layout.kids_profile : R.layout.profile_switcher_item;
        View view = LayoutInflater.from(mContext).inflate(viewId, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProfileSwitcherAdapter.ViewHolder holder, int position) {
        // There is no null check here. It relies on getItemCount returning 0 when mKidsInfo is
        // null or has no kids, so no position is ever bound in that case.
        Kid kid = mKidsInfo.getKids().get(position);
        holder.bindView(kid);
    }

    @Override
    public int getItemCount() {
        if (mKidsInfo !=null && mKidsInfo.hasKids()) {
            return mKidsInfo.getKids().size();
        }

        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView kidNameView;
        ImageView kidAvatarView;
        ImageView selectedView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            kidNameView = itemView.findViewById(R.id.txt_child_name);
            kidAvatarView = itemView.findViewById(R.id.iv_avatar);
            selectedView = itemView.findViewById(R.id.iv_selected);
        }

        public void bindView(Kid selectableKid) {
            if (null != selectableKid) {

                // The active child is read again on every bind, so rebinding after a profile
                // switch moves the marker.
                Kid activeKid = AccountMgr.INSTANCE.getActiveChild();
                kidNameView.setText(selectableKid.getName());
                selectableKid.setAvatarImage(kidAvatarView);

                // Ids are compared ignoring case, so an active id "K1" and a row id "k1" show the
                // marker. A null active child or an empty active id hides it on every row.
                boolean canSelect = ( (null != activeKid) && (!TextUtils.isEmpty(activeKid.getId())) && (activeKid.getId().equalsIgnoreCase(selectableKid.getId())) );
                selectedView.setVisibility( (canSelect)? View.VISIBLE : View.GONE );

                // Listeners are replaced on each bind, so a recycled holder posts the kid it now
                // shows. Only the avatar and the name react to taps, not the rest of the row.
                kidAvatarView.setOnClickListener(e -> onClick(selectableKid));
                kidNameView.setOnClickListener(e -> onClick(selectableKid));
            }
        }

        private void onClick(Kid selectableKid) {
            EventBus.getDefault().post(new EventProfileClicked(selectableKid));
        }
    }
}
