/*
 * Shows filtered catalog results in a RecyclerView, reusing AppRecyclerAdapter's item list, event
 * bus and image loader but with filter-specific item layouts and holders. The view type depends on
 * the adapter's category, not on the item: a VIDEO category yields video holders and any other
 * category yields app holders. onCreateViewHolder maps that type to a layout and a holder, passes
 * the child id to each holder and adds the holder to the inherited mVHs list. onBindViewHolder
 * then casts the item at the position to CatalogItem or Video to match the type.
 */
package com.samsung.kidsplay.parentcontrol;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.adapter.AppRecyclerAdapter;
import com.samsung.kidsplay.adapter.FilterAppViewHolder;
import com.samsung.kidsplay.adapter.FilteredVideoViewHolder;
import com.samsung.kidsplay.adapter.VideoViewHolder;
import com.samsung.kidsplay.rest.models.CatalogItem;
import com.samsung.kidsplay.rest.models.Video;
import com.samsung.kidsplay.utils.Ln;

import java.util.List;

/**
 * Filtered apps adapter
 *
 */

public class FilteredAppsAdapter< T > extends AppRecyclerAdapter {
    private String mChildId;

    /**
     * The child id is kept and handed to every holder this adapter creates.
     */
    public FilteredAppsAdapter( List<T> items, ViewType categoryType, String childId ) {
        super(items, "", categoryType);
        mChildId = childId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        int layoutId = 0;

        if (
                viewType == ViewType.GAME.ordinal() ||
                        viewType == ViewType.BOOK.ordinal() ) {
            layoutId = R.layout.filter_app_item;
        } else if ( viewType == ViewType.VIDEO.ordinal() ) {
            layoutId = R.layout.filter_video_item;
        } else {
            Ln.e( "onCreateViewHolder - unknown view type " + viewType );
            // An unknown type, such as the UNKNOWN returned for an empty list, yields a null
            // holder.
            return null;
        }

        if (
                viewType == ViewType.GAME.ordinal() ||
                        viewType == ViewType.BOOK.ordinal() ) {
            vh = new FilterAppViewHolder( LayoutInflater.from( parent.getContext()).inflate( layoutId, parent, false ), mChildId);
        } else if ( viewType == ViewType.VIDEO.ordinal() ){
            vh = new FilteredVideoViewHolder( LayoutInflater.from( parent.getContext()).inflate( layoutId, parent, false ), mChildId );
        }
        if( vh != null ) {
            mVHs.add( vh );
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if ( viewType == ViewType.GAME.ordinal() ||
                viewType == ViewType.BOOK.ordinal() ) {
            ((FilterAppViewHolder) holder ).bind( (CatalogItem) mItems.get( position ), picasso, mEventBus, mCategoryName );
        } else if ( viewType == ViewType.VIDEO.ordinal() ) {
            ((VideoViewHolder) holder).bind( (Video) mItems.get( position ), mEventBus, mCategoryName );
        } else {
            Ln.e( "onBindViewHolder unknown type " + viewType );
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the same type for every valid position; an empty or null list, or a negative
        // position, falls through to UNKNOWN.
        if ( position >= 0 && mItems != null && mItems.size() > 0 )
            if ( mCategoryType == ViewType.VIDEO ) return ViewType.VIDEO.ordinal();
            else return ViewType.GAME.ordinal();
        Ln.e( "getItemViewType unknown item type " );
        return ViewType.UNKNOWN.ordinal();
    }

}
