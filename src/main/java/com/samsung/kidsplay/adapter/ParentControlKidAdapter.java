/*
 * Lists up to three children as avatar tiles for parental controls, followed by an add-child tile
 * while there is room. The constructor copies at most MAX_COUNT kids into KidItems, all
 * unselected, and getItemCount and getItemViewType derive the layout from that size. Avatar taps
 * post KidSelectedEvent or EventAddChild on the default EventBus. While attached to a RecyclerView
 * the adapter subscribes to KidSelectedEvent and marks the matching kid, so a tap returns through
 * the bus as the selected overlay.
 */
package com.samsung.kidsplay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.busevents.EventAddChild;
import com.samsung.kidsplay.parentcontrol.KidSelectedEvent;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.rest.models.sync.Kids;
import com.samsung.kidsplay.utils.Ln;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ParentControlKidAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Ordinals serve as RecyclerView view type ids, so reordering the constants changes the ids
     * shared by getItemViewType and onCreateViewHolder.
     */
    enum ViewType {
        UNKNOWN,
        KID,
        ADD_KID
    }

    /**
     * Row state for one kid; selected drives the overlay and is changed only by onKidSelected.
     */
    private static class KidItem {
        public Kid kid;
        public boolean selected;

        KidItem(Kid kid, boolean selected) {
            this.kid = kid;
            this.selected = selected;
        }
    }

    private static class KidViewHolder extends RecyclerView.ViewHolder {

        TextView mName;
        ImageView mAvatar;
        ImageView mSelectedOverlay;

        public KidViewHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.child_name);
            mAvatar =  itemView.findViewById(R.id.avatar);
            mSelectedOverlay =  itemView.findViewById(R.id.overlay_selected);
        }

        protected void bind(KidItem item) {
            mName.setText(item.kid.getName());
            item.kid.setAvatarImage(mAvatar);
            // The listener is reset on every bind, so a recycled holder posts the kid it now
            // shows.
            mAvatar.setOnClickListener(v -> EventBus.getDefault().post(new KidSelectedEvent(item.kid)));
            mSelectedOverlay.setVisibility(item.selected ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Reuses the parent's view lookups. The kid_add layout must provide the avatar view, because
     * bind sets its listener.
     */
    private static class KidAddViewHolder extends KidViewHolder {

        public KidAddViewHolder(View itemView) {
            super(itemView);
        }

        protected void bind(){
            mAvatar.setOnClickListener(v -> EventBus.getDefault().post(new EventAddChild()));
        }
    }

    /**
     * Cap on kid tiles. Once it is reached it is also the total tile count, leaving no add tile.
     */
    private static final int MAX_COUNT = 3;

    private List<KidItem> mItems = new ArrayList<>();

    public ParentControlKidAdapter(Kids kids) {
        mItems.clear();
        // Example: 5 kids keeps the first 3, 2 kids keeps both, and no kids leaves the list empty.
        if (kids != null && kids.hasKids()) {
            List<Kid> list = kids.getKids();
            int s = list.size();
            if (s > 0 && s <= MAX_COUNT) {
                for (Kid k : list) {
                    mItems.add(new KidItem(k,
                            false));
                }
            } else if (s > MAX_COUNT) {
                for (int i = 0; i < MAX_COUNT; i++) {
                    mItems.add(new KidItem(list.get(i),
                            false));
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ViewType.KID.ordinal()) {
            RelativeLayout layout = (RelativeLayout)
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.kid_item, parent, false);
            return new KidViewHolder(layout);
        } else if (viewType == ViewType.ADD_KID.ordinal()) {
            RelativeLayout layout = (RelativeLayout)
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.kid_add, parent, false);
            return new KidAddViewHolder(layout);
        }
        // Reached for the UNKNOWN type.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder matches this type because onCreateViewHolder received the same type for this
        // position.
        int type = getItemViewType(position);
        if (type == ViewType.KID.ordinal()) {
            KidItem kid = mItems.get(position);
            ((KidViewHolder) holder).bind(kid);
        } else if (type == ViewType.ADD_KID.ordinal()) {
            ((KidAddViewHolder) holder).bind();
        } else {
            Ln.e("onBindViewHolder unhandled view type " + type);
        }
    }

    @Override
    public int getItemCount() {
        // add kid 'add' child
        int count = mItems.size();
        // Example: 0 kids give 1 tile (add only), 2 kids give 3 (two kids plus add), and 3 kids
        // give 3 with no add tile.
        if (count == 0) {
            count = 1;
        } else if (count > 0) {
            if (count < MAX_COUNT) {
                count += 1;
            } else if (count == MAX_COUNT) {
                count = MAX_COUNT;
            } else if (count > MAX_COUNT) {
                count = MAX_COUNT;
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int size = mItems.size();
        // Example with 2 kids: positions 0 and 1 are KID and 2 is ADD_KID. With none, position 0
        // is ADD_KID; with 3, positions 0 to 2 are KID.
        if (position >= 0 && position < MAX_COUNT) {
            if (size == 0) {
                return ViewType.ADD_KID.ordinal();
            } else if (size > 0) {
                if (size == MAX_COUNT) {
                    return ViewType.KID.ordinal();
                } else if (size < MAX_COUNT) {
                    if (position <= size - 1) {
                        return ViewType.KID.ordinal();
                    } else if (position == size) {
                        return ViewType.ADD_KID.ordinal();
                    }
                }
            }
        }
        return ViewType.UNKNOWN.ordinal();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        Ln.v("onAttachedToRecyclerView");
        // The check matters because EventBus throws if the same subscriber registers twice, as on
        // a second attach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        Ln.v("onDetachedFromRecyclerView ");
        // Unregistering on detach keeps the bus from holding and updating an adapter that is no
        // longer shown.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * With the default thread mode it runs on the posting thread, which is the UI thread for
     * avatar clicks.
     */
    @Subscribe
    public void onKidSelected(KidSelectedEvent e){
        Ln.d("onKidSelected " + e.kid.getId() + " name " + e.kid.getName());
        if(mItems.isEmpty()){
            return;
        }
        for(int i=0; i < mItems.size(); i++){
            KidItem kidItem = mItems.get(i);
            // Every item is reassigned, so the previous selection is cleared; an id not in the
            // list leaves nothing selected.
            kidItem.selected = kidItem.kid.getId().equals(e.kid.getId());
        }
        notifyDataSetChanged();
    }

}
