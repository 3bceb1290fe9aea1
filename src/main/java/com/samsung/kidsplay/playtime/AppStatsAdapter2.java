/*
 * RecyclerView adapter that lists play stats with the latest start time first, using one of three
 * row layouts depending on the stat's kind. getItemViewType maps each item to a ViewType ordinal.
 * onCreateViewHolder inflates the layout for that type, and onBindViewHolder works out the type
 * again and casts both the holder and the item to the matching subclass. The constructor copies
 * the caller's items into the adapter's own list, so later changes to the caller's list are not
 * shown. A single Picasso instance loads the remote icons and thumbnails.
 */
package com.samsung.kidsplay.playtime;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.appmanager.AppManager;
import com.samsung.kidsplay.catalog.ImageHelper;
import com.samsung.kidsplay.parentcontrol.SkillDotsAdapter;
import com.samsung.kidsplay.utils.Ln;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppStatsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PlayStat> mItems = new ArrayList<>();
    private Picasso picasso = Picasso.get();

    /**
     * Null or empty input leaves the list empty; otherwise the copy is sorted once, here.
     */
    public AppStatsAdapter2(List<PlayStat> items) {
        mItems.clear();
        if (items != null && items.size() > 0) {
            mItems.addAll(items);
            Collections.sort(mItems, APP_START_TIME_DESCENDING_COMPARATOR);
        }
    }

    /**
     * Sorts by descending start time using explicit comparisons instead of a subtraction cast to
     * int. For example, a stat that started at 200 comes before one that started at 100.
     */
    private static Comparator<PlayStat> APP_START_TIME_DESCENDING_COMPARATOR = (o1, o2) -> {
        long s1 = o1.getStartTime();
        long s2 = o2.getStartTime();

        if(s1 < s2)
            return 1;
        else if(s1 > s2)
            return -1;

        return 0;
    };

    /**
     * Ordinals are the view type ints on both the create side and the bind side, so the two stay
     * consistent.
     */
    enum ViewType {
        UNKNOWN,
        APP,
        VIDEO,
        DEVICE_APP
    }

    /**
     * Catalog apps are checked first, then videos, and anything else is a device app. A position
     * outside the list gives UNKNOWN.
     */
    @Override
    public int getItemViewType(int position) {
        int itemCount = mItems.size();
        if(position >= 0 && position < itemCount) {
            PlayStat appStat = mItems.get(position);
            if (appStat.isCatalogApp()) {
                return ViewType.APP.ordinal();
            }
            else if(appStat.isVideo()) {
                return ViewType.VIDEO.ordinal();
            }
            else {
                return ViewType.DEVICE_APP.ordinal();
            }
        }

        return ViewType.UNKNOWN.ordinal();
    }

    /**
     * Every row layout must contain the image, title and description ids that this constructor
     * looks up.
     */
    public static abstract class BaseStatViewHolder extends RecyclerView.ViewHolder {

        ImageView mIcon;
        TextView  mAppName;
        TextView  mTimePlayed;

        public BaseStatViewHolder(View itemView) {
            super(itemView);

            mIcon       = (ImageView)itemView.findViewById(R.id.image);
            mAppName    = (TextView)itemView.findViewById(R.id.title);
            mTimePlayed = (TextView)itemView.findViewById(R.id.description);
        }

        /**
         * Sets the name and the formatted play time; subclasses call this and then set the icon.
         */
        void bind(PlayStat stat) {
            Ln.d("onBindViewHolder " + stat.id);

            mAppName.setText(stat.name);
            mTimePlayed.setText(ReadableTime.formatInterval5(stat.getTimePlayed()));
        }
    }

    /**
     * Row for a catalog app, with a horizontal list of skill dots next to the icon.
     */
    public static class AppStatViewHolder extends BaseStatViewHolder {

        RecyclerView mSkillsList;

        public AppStatViewHolder(View itemView) {
            super(itemView);

            mSkillsList = (RecyclerView)itemView.findViewById(R.id.skills_list);
            mSkillsList.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext(),
                    LinearLayoutManager.HORIZONTAL,false);
            mSkillsList.setLayoutManager(linearLayoutManager);
        }

        void bind(Picasso picasso, AppStat stat) {
            super.bind(stat);

            picasso
                    .load(ImageHelper.getAppIconUri(stat.id))
                    .into(mIcon);

            // A new SkillDotsAdapter is built from the catalog item on every bind.
            mSkillsList.setAdapter(new SkillDotsAdapter(stat.app));
        }
    }

    public static class DeviceAppStatViewHolder extends BaseStatViewHolder {

        public DeviceAppStatViewHolder(View itemView) {
            super(itemView);
        }

        void bind(DeviceAppStat stat) {
            Ln.d("onBindViewHolder deviceApp " + stat.id);
            super.bind(stat);

            // A device app's icon comes from AppManager by package name rather than through
            // Picasso.
            mIcon.setImageDrawable(AppManager.getDeviceAppIcon(stat.id));
        }
    }


    public static class VideoStatViewHolder extends BaseStatViewHolder {

        RecyclerView mSkillsList;

        public VideoStatViewHolder(View itemView) {
            super(itemView);

            // show time played in video case.
            mTimePlayed.setVisibility(View.VISIBLE);

            mSkillsList = (RecyclerView)itemView.findViewById(R.id.skills_list);
            mSkillsList.setHasFixedSize(true);
            LinearLayoutManager lim = new LinearLayoutManager(itemView.getContext(),
                    LinearLayoutManager.HORIZONTAL,false);
            mSkillsList.setLayoutManager(lim);
        }

        void bind(Picasso picasso, VideoStat stat) {
            super.bind(stat);

            picasso
                    .load(stat.thumbnailUrl)
                    .into(mIcon);

            // Visibility is set in both branches, so a recycled row does not keep the skill list
            // from an earlier video.
            if (stat.skill != null) {
                mSkillsList.setVisibility(View.VISIBLE);
                mSkillsList.setAdapter(new SkillDotsAdapter(stat.skill));
            }
            else {
                mSkillsList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Any view type other than the three known ones is logged and yields no holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view, which defines the UI of the list item
        if(viewType == ViewType.APP.ordinal()) {
            ConstraintLayout view = (ConstraintLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.app_list_item2, parent, false);
            return new AppStatViewHolder(view);
        }
        else if(viewType == ViewType.VIDEO.ordinal()) {
            ConstraintLayout view = (ConstraintLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.video_list_item, parent, false);
            return new VideoStatViewHolder(view);
        }
        else if(viewType == ViewType.DEVICE_APP.ordinal()) {
            ConstraintLayout view = (ConstraintLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.app_list_item4, parent, false);
            return new DeviceAppStatViewHolder(view);
        }
        else {
            Ln.e("onCreateViewHolder unhandled viewType " + viewType);
            return null;
        }
    }

    /**
     * The casts work only while isCatalogApp is true for AppStat items alone and isVideo is true
     * for VideoStat items alone.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int viewType = getItemViewType(position);

        if(viewType == ViewType.APP.ordinal()) {
            AppStatViewHolder app = (AppStatViewHolder) holder;
            app.bind(picasso, (AppStat) mItems.get(position));
        }
        else if(viewType == ViewType.VIDEO.ordinal()) {
            VideoStatViewHolder app = (VideoStatViewHolder) holder;
            app.bind(picasso, (VideoStat) mItems.get(position));
        }
        else if(viewType == ViewType.DEVICE_APP.ordinal()) {
            DeviceAppStatViewHolder app = (DeviceAppStatViewHolder) holder;
            app.bind((DeviceAppStat) mItems.get(position));
        }
        else {
            Ln.e("onBindViewHolder unhandled view type " + viewType);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

}
