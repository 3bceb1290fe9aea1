/*
 * Displays each drawable in AvatarIcons.mThumbnailNo as a grid cell and marks one cell as
 * selected. mPosition holds the selected index; a tap moves it, redraws the old and new cells, and
 * posts EventAvatarChanged with the new index on the default EventBus. The item decoration adds
 * fixed right and bottom spacing to each cell and is exposed for the caller to attach to the
 * RecyclerView.
 */
package com.samsung.kidsplay.onboarding;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.busevents.EventAvatarChanged;
import com.samsung.kidsplay.utils.Ln;

import org.greenrobot.eventbus.EventBus;

/**
 * Adapter to display avatar in a grid.
 */

public class AvatarGridAdapter extends RecyclerView.Adapter<AvatarGridAdapter.ViewHolder> {

    private static final String TAG = AvatarGridAdapter.class.getSimpleName();

    /**
     * Index of the selected avatar; only the cell at this index shows the selection mark.
     */
    private int mPosition;

    /**
     * Column counts for the grid layout, which the adapter itself does not apply.
     */
    public static final int SPAN_COUNT_PHONE = 3;
    public static final int SPAN_COUNT_TABLET = 2;

    private RecyclerView.ItemDecoration mItemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            Resources res = view.getResources();
            // Spacing is added only on the right and bottom of each cell, read from dimension
            // resources and truncated to whole pixels.
            outRect.right = (int) res.getDimension(R.dimen.avatar_grid_horizontal_spacing);
            outRect.bottom = (int) res.getDimension(R.dimen.avatar_grid_vertical_spacing);
        }
    };

    public AvatarGridAdapter(int position) {
        mPosition = position;
    }

    /**
     * Does not notify the adapter, so the caller must refresh the grid for the new mark to appear.
     */
    public void setPosition(int position) {
        mPosition = position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Ln.d(TAG + " onCreateViewHolder");
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.avatar_grid_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Ln.d(TAG + " onCreateViewHolder: Position : " + position);
        // The adapter position is used directly as an index into the thumbnail array, which
        // getItemCount keeps in range.
        holder.avatar.setImageResource(AvatarIcons.mThumbnailNo[position]);
        holder.selected.setVisibility((mPosition == position) ? View.VISIBLE : View.GONE);
        holder.avatar.setOnClickListener(view -> {
            int old = mPosition;
            // Reads the holder's current position at click time, since the position captured at
            // bind time can be stale after rebinding.
            mPosition = holder.getAdapterPosition();
            // Example: selected 2, tap cell 5, so cells 2 and 5 are redrawn and the event carries
            // 5.
            notifyItemChanged(old);
            notifyItemChanged(mPosition);
            EventBus.getDefault().post(new EventAvatarChanged(mPosition));
        });
    }

    @Override
    public int getItemCount() {
        // The grid has exactly one cell per thumbnail entry.
        return AvatarIcons.mThumbnailNo.length;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatar;
        private ImageView selected;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.img_avatar);
            selected = (ImageView) itemView.findViewById(R.id.img_selected);
        }
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        return mItemDecoration;
    }
}
