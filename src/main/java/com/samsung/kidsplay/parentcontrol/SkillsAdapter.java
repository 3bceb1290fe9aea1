/*
 * Lists a play activity's weighted skills, sorted with SKILL_DESCENDING_COMPARATOR. Each row shows
 * the skill's icon, its name in the skill's color, and its share of the activity's total skills as
 * a percentage. The total is read once in the constructor and passed to every bind.
 * setSkillNameVisibility hides or shows the names and rebinds all rows.
 */
package com.samsung.kidsplay.parentcontrol;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.playtime.PlayActivityData;
import com.samsung.kidsplay.rest.models.CatalogItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SkillsAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CatalogItem.WeightedSkill> mItems = new ArrayList<>();
    private Picasso picasso;
    private long mTotalSkills = 0;

    private boolean mSkillNameVisible;

    /**
     * activityData must not be null. Its getTotalSkills value is the divisor used for every row's
     * percentage.
     */
    public SkillsAdapter(PlayActivityData activityData) {
        picasso = Picasso.get();
        mItems.clear();
        mSkillNameVisible = true;

        List<CatalogItem.WeightedSkill> skills = activityData.getWeightedSkills();
        mTotalSkills = activityData.getTotalSkills();
        if ( skills != null && skills.size() > 0) {
            mItems.addAll(skills);
        }
        if (mItems.size() > 0) {
            // Sorting happens once here; the list does not change afterwards.
            Collections.sort(mItems, CatalogItem.WeightedSkill.SKILL_DESCENDING_COMPARATOR);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // The skill_list_item layout's root must be a ConstraintLayout, or this cast throws
        // ClassCastException.
        ConstraintLayout row = (ConstraintLayout) layoutInflater.inflate(R.layout.skill_list_item, parent, false);
        return new SkillViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SkillViewHolder skillHolder = (SkillViewHolder) holder;
        skillHolder.bind(picasso, mItems.get(position), mTotalSkills, mSkillNameVisible);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public static class SkillViewHolder extends RecyclerView.ViewHolder {
        public ImageView mIcon;
        public TextView mName;
        public TextView mPercentage;
        Resources mResources;

        public SkillViewHolder(@NonNull View itemView) {
            super(itemView);
            mResources = itemView.getResources();

            mIcon = (ImageView) itemView.findViewById(R.id.image);
            mName = (TextView) itemView.findViewById(R.id.title);
            mPercentage = (TextView) itemView.findViewById(R.id.percentage);
        }

        void bind(final Picasso picasso, final CatalogItem.WeightedSkill skill, long totalSkills, boolean isSkillNameVisible) {
            picasso.load(skill.skill.resId)
                .into(mIcon);
            mName.setText(skill.skill.name);
            // skill.skill.color is a color resource id, resolved through the row's Resources.
            mName.setTextColor(mResources.getColor(skill.skill.color));
            mName.setVisibility(isSkillNameVisible ? View.VISIBLE : View.GONE);

            // Worked examples for a total of 400: a value of 3 gives 0.75, which rounds to 1 and
            // shows "1%". A value of 1 gives 0.25, which rounds to 0 and shows "<1%". A value of 0
            // or less shows "0%".
            if (skill.weightedValue > 0L) {
                int percentage = Math.round( (float) skill.weightedValue / totalSkills * 100);
                // Formatted with the default locale, so the digits follow the device's language.
                mPercentage.setText(percentage > 0 ?  String.format(Locale.getDefault(), "%d%%",  percentage ) : "<1%");
            } else {
                mPercentage.setText("0%");
            }
        }
    }

    public void setSkillNameVisibility(boolean visible) {
        // Rows are rebound only when the value actually changes.
        if (mSkillNameVisible != visible) {
            mSkillNameVisible = visible;
            notifyDataSetChanged();
        }
    }
}
