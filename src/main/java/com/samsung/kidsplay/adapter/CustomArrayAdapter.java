/*
 * Shows a string array in a list, one country_item TextView per entry, and reuses a recycled row
 * when one is given. It indexes its own reference to the array, so rows follow that array rather
 * than the ArrayAdapter's internal list.
 */
package com.samsung.kidsplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.samsung.kidsplay.R;

public class CustomArrayAdapter extends ArrayAdapter {
    private Context mContext;
    private String[] mDataArray;

    public CustomArrayAdapter(Context context, int resource, String[] objects) {
        super(context, resource, objects);
        mContext = context;
        mDataArray = objects;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The cast assumes the country_item root and every recycled view are TextViews.
        TextView v = (TextView) view;
        if (v == null){
            v = (TextView) LayoutInflater.from(mContext).inflate(R.layout.country_item, parent, false);
        }
        v.setText(mDataArray[position]);
        return v;
    }
}
