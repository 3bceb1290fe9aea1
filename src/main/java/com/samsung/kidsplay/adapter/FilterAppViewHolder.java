package com.samsung.kidsplay.adapter;

import android.view.View;

/**
 * View holder for apps in format to filter their parental control
 */
public class FilterAppViewHolder extends AppViewHolder {

    private String mChildId;

    /**
     * The child id is kept with the app row. Rows built this way attach no click listeners.
     */
    public FilterAppViewHolder(View v, String childId) {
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
