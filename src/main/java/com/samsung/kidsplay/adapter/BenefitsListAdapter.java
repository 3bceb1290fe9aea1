/*
 * Feeds a RecyclerView one row per string in the see_all_benefits_array resource. Each row is
 * inflated from see_all_benefits_each_item and shows its string in the benefit_text view. The
 * array is read once in the constructor, so the item count and contents stay fixed for the
 * adapter's lifetime.
 */
package com.samsung.kidsplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.kidsplay.R;

public class BenefitsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Keeps the benefit_text view found at creation, so binding does not repeat the lookup.
     */
    static class BenefitsViewHolder extends RecyclerView.ViewHolder {

        public TextView mEachBenefitText;

        public BenefitsViewHolder(View itemView) {
            super(itemView);
            mEachBenefitText = itemView.findViewById(R.id.benefit_text);
        }
    }

    private String[] mBenefits;
    private Context mCon;

    public BenefitsListAdapter(Context con) {
        mCon = con;
        mBenefits = mCon.getResources().getStringArray(R.array.see_all_benefits_array);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
            int viewType) {
        View v = LayoutInflater.from(mCon)
                .inflate(R.layout.see_all_benefits_each_item, parent, false);
        return new BenefitsViewHolder(v);
    }

    /**
     * The cast holds because onCreateViewHolder only creates BenefitsViewHolder. The position
     * indexes the array directly, and getItemCount keeps it in the range 0 to length-1.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BenefitsViewHolder)holder).mEachBenefitText.setText(mBenefits[position]);
    }

    @Override
    public int getItemCount() {
        return mBenefits.length;
    }

}
