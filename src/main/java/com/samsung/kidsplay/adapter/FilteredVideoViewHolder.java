package com.samsung.kidsplay.adapter;

import android.view.View;

/**
 * View holder for videos in format to filter their parental control
 */
public class FilteredVideoViewHolder extends VideoViewHolder {

    /**
     * Protected so subclasses can read the child id given to this row.
     */
    protected String mChildId;

    public FilteredVideoViewHolder(View v, String childId) {
        super(v);

        mChildId = childId;
    }

    /**
     * Sets no listeners
     */
    @Override
    protected void setListeners(){

    }

}
