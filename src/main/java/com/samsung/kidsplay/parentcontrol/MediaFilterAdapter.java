/*
 * Shows book and game toggles, both selected at first, and reports each tap as a
 * FilterParamChangedEvent on the default EventBus. A tap flips the item's selected flag and its
 * background, then sets mFilteringInProgress. While that flag is set, every further tap does
 * nothing until setFilteringProgress(false) is called, so the code handling the event must clear
 * it. getSelected reads the chosen type strings, while reset and update overwrite the flags and
 * redraw the list.
 */
package com.samsung.kidsplay.parentcontrol;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.utils.Ln;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Media filter adapter.
 *
 */

public class MediaFilterAdapter extends RecyclerView.Adapter<MediaFilterAdapter.MediaTypeViewHolder> {

    /**
     * name is a string resource id for the label; type is the string reported by getSelected and
     * matched by update.
     */
    public static class MediaTypeItem {
        public int name;
        public String type;
        public boolean selected;

        MediaTypeItem( String type, int name, boolean selected ){
            this.type = type;
            this.name = name;
            this.selected = selected;
        }
    }

    private List<MediaTypeItem> mItems = new ArrayList<>();
    /**
     * Blocks taps while a filter request is pending; it is set on a tap and cleared only from
     * outside through setFilteringProgress.
     */
    private boolean mFilteringInProgress = false;

    public MediaFilterAdapter() {
        mItems.clear();
        mItems.add( new MediaTypeItem( "book", R.string.books, true ));
        mItems.add( new MediaTypeItem( "game", R.string.games, true ));
        mFilteringInProgress = false;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public MediaTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView v = (TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filter_media_item, parent, false);
        return new MediaTypeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MediaTypeViewHolder holder, int position) {
        holder.mContainer.setText( mItems.get(position).name );
        holder.setState( mItems.get(position).selected );
        holder.mContainer.setOnClickListener( view -> {
            Ln.v( "MediaFilterAdapter item onClick filteringInProgress " + mFilteringInProgress );
            if ( mFilteringInProgress ) return;
            mFilteringInProgress = true;
            // Uses the position captured at bind time; items are added only in the constructor, so
            // the position stays valid.
            MediaTypeItem item = mItems.get( position );
            item.selected = !item.selected;
            holder.setState( item.selected );
            EventBus.getDefault().post(new FilterParamChangedEvent());
        } );
    }

    @Override
    public int getItemCount() {
        if ( mItems != null )
            return mItems.size();
        return 0;
    }

    public void setFilteringProgress( boolean progress ){
        Ln.d( "setFilteringProgress " + progress );
        mFilteringInProgress = progress;
    }

    public List<String> getSelected(){
        ArrayList<String> selected = new ArrayList<>();
        // Returns null only when there are no items; when none are selected it returns an empty
        // list.
        if ( getItemCount() == 0 ) return null;
        for( MediaTypeItem type : mItems ){
            if ( type.selected ) selected.add( type.type );
        }
        return selected;
    }

    public void reset(){
        for( MediaTypeItem type : mItems ){
            type.selected = true;
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the selection: all flags are cleared, then each known type in the list is set, and
     * unknown strings are skipped. selectedMedia must not be null. For example, ["game"] leaves
     * book off and game on.
     */
    public void update( List<String> selectedMedia ){
        if ( mItems.isEmpty() ) return;

        for( MediaTypeItem type : mItems ){
            type.selected = false;
        }

        for( String selectedType : selectedMedia ){
            int index = getMediaTypeIndex(selectedType );
            if ( index >= 0 && index < mItems.size() ) {
                mItems.get( index ).selected = true;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Linear search by type string; returns -1 when no item matches, and update skips that index.
     */
    private int getMediaTypeIndex(String type ){
        for( int index = 0; index < mItems.size(); ++index ){
            if ( mItems.get(index).type.equals( type ) ) return index;
        }
        return -1;
    }

    public static class MediaTypeViewHolder extends RecyclerView.ViewHolder {
        public CheckBox mCheckbox;
        public TextView mContainer;

        public MediaTypeViewHolder(View itemView) {
            super(itemView);
            mContainer = (TextView) itemView;
        }

        /**
         * On selects the button_filter_on background and off selects button_filter_off; the text
         * stays as bound.
         */
        private void setState( boolean enabled ){
            mContainer.setBackgroundResource( (enabled) ? R.drawable.button_filter_on : R.drawable.button_filter_off );
        }
    }
}
