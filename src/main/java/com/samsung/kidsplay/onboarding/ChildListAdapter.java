/*
 * Shows a list of Kid records in a RecyclerView, one inflated child_item row per kid with name,
 * localized age and avatar. A tap on a row posts an EventOnAddChild of type EDIT carrying that
 * kid's id on the default EventBus; the adapter itself holds no listener. Each holder gets its
 * LocaleManager injected when created, before any bind.
 */
package com.samsung.kidsplay.onboarding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.busevents.EventOnAddChild;
import com.samsung.kidsplay.language.LocaleManager;
import com.samsung.kidsplay.rest.models.sync.Kid;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class ChildListAdapter extends RecyclerView.Adapter<ChildListAdapter.ChildViewHolder> {
    private List<Kid> mKids;

    /**
     * A null list becomes an empty one so getItemCount returns 0 instead of failing.
     */
    public ChildListAdapter(List<Kid> kids) {
        if (kids != null) {
            mKids = kids;
        } else {
            mKids = new ArrayList<>();
        }
    }

    /**
     * Swaps the reference with no null check and rebinds every row; the list is kept as given, so
     * later changes by the caller show at the next bind.
     */
    public void refreshList(List<Kid> kidsList) {
        mKids = kidsList;
        notifyDataSetChanged();
    }

    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_item, parent, false);
        return new ChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ChildViewHolder holder, final int position) {
        holder.bind(mKids.get(position));
    }

    @Override
    public int getItemCount() {
        return mKids.size();
    }

    public class ChildViewHolder extends RecyclerView.ViewHolder {
        private View mParent;
        public final TextView mName;
        public final TextView mAge;
        public final ImageView mAvatar;
        public final ImageView mEdit;
        @Inject
        protected LocaleManager mLocaleManager;

        public ChildViewHolder(View view) {
            super(view);
            mParent = view.findViewById(R.id.parent);
            mName = view.findViewById(R.id.name);
            mAge = view.findViewById(R.id.age);
            mAvatar = view.findViewById(R.id.avatar);
            mEdit = view.findViewById(R.id.edit);
            // Injection runs in the constructor so mLocaleManager is set before bind reads it.
            SKApplication.getInstance().getAppComponent().inject(this);
        }

        public void bind(final Kid kid) {
            mName.setText(kid.getName());
            // The format string comes from the LocaleManager context, so the age label follows the
            // app language.
            mAge.setText(String.format(mLocaleManager.getContext().getString(R.string.age_format), kid.getAge()));
            kid.setAvatarImage(mAvatar);
            // Rebinding replaces the listener, so a recycled row edits the kid it now shows.
            mParent.setOnClickListener(v -> {
                    EventOnAddChild eventOnChild = new EventOnAddChild(EventOnAddChild.AddChildType.EDIT,
                            kid.getId());
                    EventBus.getDefault().post(eventOnChild);
            });
        }
    }
}
