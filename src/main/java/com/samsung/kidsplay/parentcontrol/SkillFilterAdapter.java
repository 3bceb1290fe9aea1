/*
 * Adapter of toggleable skill filter buttons, one per entry of FilterSkill.getAllFilterSkills(),
 * all selected at the start. A tap flips an item's selection, redraws it and posts a
 * FilterParamChangedEvent. Taps are ignored while mFilteringInProgress is true. A tap sets that
 * flag, and only setFilteringProgress(false) clears it, so the owner must call it when filtering
 * finishes or every later tap is dropped. getSelected, reset and update let the owner read and set
 * the selection.
 */
package com.samsung.kidsplay.parentcontrol;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.catalog.Skill;
import com.samsung.kidsplay.utils.Ln;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SkillFilterAdapter extends RecyclerView.Adapter<SkillFilterAdapter.SkillTypeViewHolder> {
    private List<SkillTypeItem> mItems = new ArrayList<>();

    /**
     * Guard that blocks taps while a filter run started by an earlier tap is still active.
     */
    private boolean mFilteringInProgress = false;

    public SkillFilterAdapter() {
        mItems.clear();
        List<FilterSkill> fskills = FilterSkill.getAllFilterSkills();
        for (FilterSkill filterSkill : fskills) {
            mItems.add(new SkillTypeItem(filterSkill, true));
        }
        mFilteringInProgress = false;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @NonNull
    @Override
    public SkillTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        TextView container = (TextView) layoutInflater.inflate(R.layout.filter_skill_item, parent, false);
        return new SkillTypeViewHolder(container);
    }

    public void setFilteringProgress(boolean progress) {
        Ln.d("setFilteringProgress " + progress);
        mFilteringInProgress = progress;
    }
    @Override
    public void onBindViewHolder(@NonNull SkillTypeViewHolder holder, int position) {
        holder.mContainer.setText(mItems.get(position).skill.name);
        holder.setState(mItems.get(position));

        // The listener keeps the position it was bound with. mItems is filled only in the
        // constructor and never reordered, so that index stays valid.
        holder.mContainer.setOnClickListener(view -> {
            Ln.v("item onClick filteringInProgress " + mFilteringInProgress);
            if (mFilteringInProgress) {
                return;
            }
            // The flag is set before the event is posted, so a second tap that arrives before the
            // owner clears it is dropped.
            mFilteringInProgress = true;
            SkillTypeItem item = mItems.get(position);
            item.selected = !item.selected;
            holder.setState(item);
            EventBus.getDefault().post(new FilterParamChangedEvent());
        });
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    /**
     * Returns null when there are no items at all, but an empty list when items exist and none is
     * selected.
     */
    public List<Skill.Type> getSelected() {
        List<Skill.Type> selected = new ArrayList<Skill.Type>();
        if (getItemCount() == 0) {
            return null;
        }

        for (SkillTypeItem skillTypeItem : mItems) {
            if (skillTypeItem.selected) {
                selected.add(skillTypeItem.skill.type);
            }
        }
        return selected;
    }

    public void reset() {
        // Selects every item again and redraws all rows.
        for (SkillTypeItem skillTypeItem : mItems) {
            skillTypeItem.selected = true;
        }
        notifyDataSetChanged();
    }

    /**
     * First clears every selection, then selects each given type that has a matching item; unknown
     * types are skipped. For example, with items A, X and B, update([X]) leaves only X selected.
     * The types list must not be null.
     */
    public void update(List<Skill.Type> types) {
        if (mItems.isEmpty()) {
            return;
        }

        for (SkillTypeItem skillTypeItem : mItems) {
            skillTypeItem.selected = false;
        }

        for (Skill.Type t : types) {
            int index = getTypeIndex(t);
            if (index >= 0 && index < mItems.size()) {
                mItems.get(index).selected = true;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Linear search that returns the first item with an equal type, or -1 if none matches.
     */
    private int getTypeIndex(Skill.Type type) {
        for (int i=0; i<mItems.size(); i++) {
            if (mItems.get(i).skill.type.equals(type)) {
                return i;
            }
        }
        return -1;
    }

    public static class SkillTypeItem {
        public FilterSkill skill;
        public boolean selected;

        SkillTypeItem(FilterSkill fsk, boolean state) {
            skill = fsk;
            selected = state;
        }
  }

    public static class SkillTypeViewHolder extends RecyclerView.ViewHolder {
        public TextView mContainer;
        public CheckBox mCheckbox;

        public SkillTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            mContainer = (TextView) itemView;
        }

        private void setState(SkillTypeItem item) {
            // Both the background and the start drawable follow the state: resId and
            // button_filter_on when selected, unselectedResId and button_filter_off when not.
            mContainer.setBackgroundResource(item.selected ? R.drawable.button_filter_on : R.drawable.button_filter_off );
            mContainer.setCompoundDrawablesRelativeWithIntrinsicBounds(item.selected ? item.skill.resId: item.skill.unselectedResId, 0, 0, 0);
        }

    }
}
