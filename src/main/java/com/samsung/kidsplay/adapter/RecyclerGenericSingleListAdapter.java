/*
 * Works like RecyclerGenericAdapter, with rows that are views implementing DataRow. Each bind also
 * passes the currently played item's string so the row can compare itself against it. A click on
 * any row reports the item and its position to an optional listener. There is no EventBus
 * registration, and mCurrentPlayedItem is set only in the constructor.
 */
package com.samsung.kidsplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RecyclerGenericSingleListAdapter<T> extends RecyclerView.Adapter<RecyclerGenericSingleListAdapter.ViewHolder> {

    /**
     *  Implemented by the inflated row views, so each row receives its item data when it is bound.
     * @param <T> item
     */
    public interface DataRow<T> {
        /**
         * ListCatType and currentPlayedItem are passed unchanged from the constructor to every
         * row.
         */
        void showData(T item, int position, String ListCatType,String currentPlayedItem);
    }

    public interface OnRecyclerViewItemClickListener<T> {
        void onDataItemClick(T data, int position);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        DataRow mRow;

        public ViewHolder(DataRow row) {
            super((View) row);
            this.mRow = row;
        }
    }

    private int mLayoutId;
    private List<T> mDataList;
    private String mListCatType;
    private String mCurrentPlayedItem;
    private OnRecyclerViewItemClickListener<T> mOnRecyclerViewItemClickListener;


    public RecyclerGenericSingleListAdapter(String ListCatType, List<T> dataList, int layoutId, OnRecyclerViewItemClickListener<T> recyclerViewItemClickListener, String currentPlayedItem) {
        super();
        mLayoutId = layoutId;
        mDataList = dataList;
        mOnRecyclerViewItemClickListener = recyclerViewItemClickListener;
        mListCatType = ListCatType;
        mCurrentPlayedItem = currentPlayedItem;

    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        DataRow childView = (DataRow) layoutInflater.inflate(mLayoutId, parent, false);

        return new ViewHolder(childView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The tag is written before the listener, which reads the position back from the tag when
        // the row is clicked.
        holder.mRow.showData(mDataList.get(position),position, mListCatType,mCurrentPlayedItem);
        ((View)holder.mRow).setTag(position);
        ((View)holder.mRow).setOnClickListener((view)->{
            // The position is the index at bind time. If an item is inserted above without
            // rebinding, a click reports a different list entry.
            clickItem((int )view.getTag());
        });
    }

    private void clickItem(int pos) {
        // With a null listener, clicks are ignored, although every row still gets a click handler.
        if (mOnRecyclerViewItemClickListener != null)
            mOnRecyclerViewItemClickListener.onDataItemClick(mDataList.get(pos), pos);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }


}
