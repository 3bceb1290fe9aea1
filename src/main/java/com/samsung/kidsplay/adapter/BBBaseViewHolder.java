/*
 * Holds the views of one billboard tile; it is a plain class, not a RecyclerView holder.
 * Subclasses implement bind and then call setup, which tags the container with the item, loads the
 * item URL with Picasso and routes clicks to onItemClick. onDestroy drops the view references and
 * unregisters the subclass from the default EventBus.
 */
package com.samsung.kidsplay.adapter;

import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.rest.response.BBItem;
import com.samsung.kidsplay.utils.Ln;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;

/**
 * Base class for Billboard content item.
 */

public abstract class BBBaseViewHolder {

    protected View mContainer;
    protected ImageView mItemImage;
    protected ImageView mItemStateIcon;
    protected ImageView mItemImageOverlay;
    protected BBItem mItem;

    public BBBaseViewHolder(View itemview, Point imageSize) {
        mContainer = itemview;
        mItemImage = mContainer.findViewById(R.id.item_image);
        mItemStateIcon = mContainer.findViewById(R.id.state_icon);
        mItemImageOverlay = mContainer.findViewById(R.id.item_image_overlay);
    }

    public abstract void bind(BBItem item);

    protected void onItemClick() {
    }

    protected void setup(BBItem item) {
       // A null item leaves the views untouched, with no image and no click listener.
       if (item == null) {
            return;
       }

        // The tag lets code holding only the view find the item it shows.
        mContainer.setTag(item);

        Picasso.get()
                .load(item.getUrl())
                .placeholder(R.drawable.round_blue_bb_placeholder)
                .into(mItemImage);
        mContainer.setOnClickListener(v -> {
            onItemClick();
        });
    }

    public void onDestroy() {
        Ln.i("onDestroy  "+ mItem.getId());
        mContainer = null;
        mItemImage = null;
        mItemImageOverlay = null;
        mItemStateIcon = null;

        // Subclasses register in bind; the check covers a tile that never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
