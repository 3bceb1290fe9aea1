/*
 * A generic adapter whose inflated row view itself implements DataRow. Each bind hands the row its
 * item, its position and the category string given at construction, then tags the view with the
 * position. While attached to a RecyclerView, the adapter is registered on the default EventBus,
 * and a LocaleChangedEvent rebinds every row so showData runs again.
 */
package com.samsung.kidsplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.kidsplay.language.LocaleChangedEvent;
import com.samsung.kidsplay.utils.Ln;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecyclerGenericAdapter<T> extends RecyclerView.Adapter<RecyclerGenericAdapter.ViewHolder> {

    /**
     *  Implemented by the inflated row views, so each row receives its item data when it is bound.
     * @param <T> item
     */
    public interface DataRow<T> {
        void showData(T item, int position, String ListCatType);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        DataRow mRow ;

        /**
         * The row must be both a View and a DataRow; the cast in super fails otherwise.
         */
        public ViewHolder(DataRow row) {
            super((View) row);
            this.mRow = row;
        }
    }

    private int mLayoutId;
    private List<T> mDataList;
    private String mListCatType;


    public RecyclerGenericAdapter(String ListCatType, List<T> dataList, int layoutId) {
        super();
        mLayoutId = layoutId;
        // The caller's list is kept by reference, so changes to it need a notify call before rows
        // reflect them.
        mDataList = dataList;
        mListCatType = ListCatType;
    }


    @Override
    public RecyclerGenericAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The root view of mLayoutId must be a custom View implementing DataRow, or this cast
        // throws ClassCastException.
        DataRow childView = (DataRow) layoutInflater.inflate(mLayoutId, parent, false);
        return new RecyclerGenericAdapter.ViewHolder(childView);
    }

    @Override
    public void onBindViewHolder(RecyclerGenericAdapter.ViewHolder holder, int position) {
        // The tag holds the position at bind time. It goes stale if items move without the row
        // being rebound.
        holder.mRow.showData(mDataList.get(position),position, mListCatType);
        ((View)holder.mRow).setTag(position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        Ln.v( "onAttachedToRecyclerView");
        // The same adapter can be attached more than once, and registering an already registered
        // subscriber makes EventBus throw, hence the guard.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        Ln.v("onDetachedFromRecyclerView ");
        // Unregistering on detach drops the bus's reference, so a detached adapter gets no further
        // locale events.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocaleChanged(LocaleChangedEvent event)
    {
        // Runs on the main thread because of the subscribe mode, where RecyclerView requires
        // notify calls to be made.
        notifyDataSetChanged();
    }

}
