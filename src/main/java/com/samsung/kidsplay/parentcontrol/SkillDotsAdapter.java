/*
 * Adapter that shows one icon per skill, each row being a single ImageView filled by Picasso from
 * the skill's resource id. Each of the three constructors fills the list once: from a single
 * skill, from a list, or from a catalog item's skills. A null or empty input gives zero rows. The
 * list is never changed after construction, so no change notifications are needed.
 */
package com.samsung.kidsplay.parentcontrol;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.catalog.Skill;
import com.samsung.kidsplay.rest.models.CatalogItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SkillDotsAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Skill> mItems = new ArrayList<>();
    private Picasso picasso;
    private long mTotalSkills = 0;

    /**
     * A null skill gives an empty adapter rather than one holding null.
     */
    public SkillDotsAdapter(Skill skill) {
        picasso = Picasso.get();
        mItems.clear();
        if (skill != null) {
            mItems.add(skill);
        }
    }

    public SkillDotsAdapter(List<Skill> skills) {
        picasso = Picasso.get();
        mItems.clear();
        if (skills != null && skills.size() > 0) {
            mItems.addAll(skills);
        }
    }

    /**
     * Calls item.getSkills(false) directly, so item must not be null; a null or empty result
     * leaves the adapter empty.
     */
    public SkillDotsAdapter(CatalogItem item) {
        picasso = Picasso.get();
        mItems.clear();
        List<Skill> skills = item.getSkills(false);
        if ( skills != null && skills.size() > 0) {
            mItems.addAll(skills);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // The skill_dot layout's root must be an ImageView, or this cast throws
        // ClassCastException.
        ImageView row = (ImageView) layoutInflater.inflate(R.layout.skill_dot, parent, false);
        return new SkillDotViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SkillDotViewHolder skillHolder = (SkillDotViewHolder) holder;
        skillHolder.bind(picasso, mItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public static class SkillDotViewHolder extends RecyclerView.ViewHolder {
        public ImageView mIcon;

        public SkillDotViewHolder(@NonNull View itemView) {
            super(itemView);
            // The row itself is the icon, so no view lookup is needed.
            mIcon = (ImageView) itemView;
        }

        void bind(final Picasso picasso, final Skill skill) {
            // Loads the skill's resource id into the row's icon through Picasso.
            picasso.load(skill.resId)
                .into(mIcon);
        }
    }
}
