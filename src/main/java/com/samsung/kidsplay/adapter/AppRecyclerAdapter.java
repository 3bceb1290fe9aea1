/*
 * Shows a list of catalog items or videos in a RecyclerView and keeps them bound to matching view
 * holders. getItemViewType turns each position into a ViewType ordinal, onCreateViewHolder
 * inflates the game_item layout for GAME, BOOK and FEATURED or video_item for VIDEO, and
 * onBindViewHolder casts the item and holder to match that type before binding. Each holder it
 * creates is kept in mVHs until the adapter is detached; it is then passed to onViewRecycled,
 * which lets the holder drop its event bus registration. Subclasses can override getItemPosition
 * to map adapter positions onto list indices.
 */
package com.samsung.kidsplay.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.rest.models.CatalogItem;
import com.samsung.kidsplay.rest.models.Video;
import com.samsung.kidsplay.utils.Ln;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * RecyclerView.Adapter for catalog content or search results. Binds apps or
 * videos to their corresponding view and viewholder.
 */
public class AppRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // the value for the view type has to be the same as the list order in ViewType
    public enum ViewType {
        /**
         * View types are compared by ordinal, so this order fixes the ints handed to RecyclerView:
         * UNKNOWN is 0, GAME 1, BOOK 2, VIDEO 3, FEATURED 4.
         */
        UNKNOWN, // don't change order
        GAME,
        BOOK,
        VIDEO,
        FEATURED,
    }

    protected List<T> mItems = new ArrayList<T>();
    /**
     * Every holder created by onCreateViewHolder, held until onDetachedFromRecyclerView cleans and
     * clears them.
     */
    protected List<RecyclerView.ViewHolder> mVHs = new ArrayList<>();
    protected Picasso picasso;
    protected String mCategoryName;
    protected ViewType mCategoryType;
    protected EventBus mEventBus;

    public AppRecyclerAdapter(List<T> data, String categoryName, ViewType categoryType) {
        picasso = Picasso.get();
        mEventBus = EventBus.getDefault();
        // The adapter keeps its own list; a null or empty data argument leaves it empty, so
        // getItemCount returns 0.
        mItems.clear();
        if (data != null && data.size() > 0) {
            mItems.addAll(data);
        }
        mCategoryName = categoryName;
        mCategoryType = categoryType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        RelativeLayout vC = null;
        int resId;

        // GAME, BOOK and FEATURED share one layout and AppViewHolder; only VIDEO uses the video
        // layout.
        if(viewType == ViewType.GAME.ordinal() || viewType == ViewType.BOOK.ordinal() ||
                viewType == ViewType.FEATURED.ordinal()) {
            resId = R.layout.game_item;
        }
        else if (viewType == ViewType.VIDEO.ordinal()) {
            resId = R.layout.video_item;
        }
        else {
            Ln.e("onCreateViewHolder - unknown view type " + viewType);
            // Any other type, including UNKNOWN (0), is logged and null is returned without
            // inflating.
            return null;
        }

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        vC = (RelativeLayout) inflater.inflate(resId, parent, false);
        RecyclerView.ViewHolder vh = null;
        if(viewType == ViewType.GAME.ordinal() || viewType == ViewType.BOOK.ordinal() ||
                viewType == ViewType.FEATURED.ordinal()) {
            vh = new AppViewHolder(vC);
        }
        else if (viewType == ViewType.VIDEO.ordinal()) {
            vh = new VideoViewHolder(vC);

        }
        // Recorded so that detaching the adapter can reach holders that are still bound.
        mVHs.add(vh);
        return vh;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        Ln.v("onAttachedToRecyclerView");
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        Ln.v("onDetachedFromRecyclerView mVHs size "+mVHs.size());
        // Holders are recycled through the adapter's own onViewRecycled, so each one unregisters
        // from the event bus.
        for( RecyclerView.ViewHolder vh : mVHs) {
            /// issue a view recycle callback so they can clean themselves
            onViewRecycled(vh);
        }
        // Cleared after cleanup so the adapter does not keep holders from a RecyclerView it has
        // left.
        mVHs.clear();
    }

    @Override
    public int getItemViewType(int position) {
        // A negative position or an empty list yields UNKNOWN, which onBindViewHolder only logs.
        if(position < 0 || mItems == null || mItems.size() <= 0) {
            Ln.e("getItemViewType unknown item type ");
            return ViewType.UNKNOWN.ordinal();
        }

        // In a VIDEO category every position is VIDEO without looking at the item, so the list
        // must hold Video objects for the cast in onBindViewHolder.
        if(mCategoryType == ViewType.VIDEO) {
            return ViewType.VIDEO.ordinal();
        }

        // Otherwise items are cast to CatalogItem; the category picks the type, so a game item
        // shown in a BOOK category gives 2.
        CatalogItem item = (CatalogItem)mItems.get(getItemPosition(position));
        if( item.isGame() || item.isBook() || item.isFeatured() ) {
            if(mCategoryType == ViewType.BOOK) {
                return ViewType.BOOK.ordinal();
            }
            else if(mCategoryType == ViewType.FEATURED) {
                return ViewType.FEATURED.ordinal();
            }
            else { // default to game
                return ViewType.GAME.ordinal();
            }

        }

        // by default returns games
        Ln.w("getItemViewType filter "+item.getAppType()+" will default to "+ViewType.GAME.ordinal());
        // Items that are not a game, book or featured item are still shown with the game layout.
        return ViewType.GAME.ordinal();
    }

    /**
     * Identity mapping by default; both getItemViewType and onBindViewHolder go through it.
     */
    protected int getItemPosition(int position) {
        return position;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position, so it matches the one used when this holder
        // was created only while the list and category are unchanged.
        final int type = getItemViewType(position);
        if(type == ViewType.GAME.ordinal() || type == ViewType.BOOK.ordinal() ||
                type == ViewType.FEATURED.ordinal() ) {
            ((AppViewHolder)holder).bind((CatalogItem)mItems.get(getItemPosition(position)), picasso, mEventBus, mCategoryName);
        }
        else if(type == ViewType.VIDEO.ordinal()) {
            ((VideoViewHolder)holder).bind((Video)mItems.get(getItemPosition(position)), mEventBus, mCategoryName);
        }
        else{
            Ln.e("onBindViewHolder unknown type "+type);
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        if( mItems != null) {
            return mItems.size();
        }
        return 0;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Uses the type the holder was created with, which selects the cast needed to call
        // onRecycled.
        int type = holder.getItemViewType();
        Ln.v("onViewRecycled type: "+ type);
        if(type == ViewType.GAME.ordinal() || type == ViewType.BOOK.ordinal() ||
                type == ViewType.FEATURED.ordinal()) {
            ((AppViewHolder)holder).onRecycled();
        }
        else if(type == ViewType.VIDEO.ordinal()) {
            ((VideoViewHolder)holder).onRecycled();
        }
    }

}
