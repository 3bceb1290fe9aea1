/*
 * Binds one item of a single-column list of videos or episodes and starts playback when the item
 * is clicked. The constructors inject the session manager and Picasso. onFinishInflate finds the
 * title, image and container and registers the row as its own click listener. showData fills the
 * title and thumbnail for either a Brightcove Video or a REST Video model. onDataItemClick resets
 * the session's playback state and opens VideoPlayerActivity with a video or playlist id.
 */
package com.samsung.kidsplay.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brightcove.player.model.Video;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.activities.VideoPlayerActivity;
import com.samsung.kidsplay.adapter.RecyclerGenericSingleListAdapter;
import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.utils.Utils;
import com.squareup.picasso.Picasso;

import java.net.URI;

import javax.inject.Inject;

public class CategorySingleListRow extends LinearLayout implements RecyclerGenericSingleListAdapter.DataRow<Object>,
        RecyclerGenericSingleListAdapter.OnRecyclerViewItemClickListener {
    @Inject
    SKSessionManager mSessionManager;
    @Inject
    Picasso picasso;

    private TextView mEpisodeTitle;
    private ImageView mEpisodeImage;
    private int mLayoutId;
    private ConstraintLayout mItemContainer;
    private RecyclerGenericSingleListAdapter.OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;

    private static final String TAG = CategorySingleListRow.class.getSimpleName();
    public CategorySingleListRow(Context context) {
        super(context);
        SKApplication.getInstance()
                .getAppComponent()
                .inject(this);
    }

    public CategorySingleListRow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        SKApplication.getInstance()
                .getAppComponent()
                .inject(this);
    }

    public CategorySingleListRow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        SKApplication.getInstance()
                .getAppComponent()
                .inject(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mEpisodeTitle = findViewById(R.id.episode_title);
        mEpisodeImage = findViewById(R.id.episode_image);
        mItemContainer = findViewById(R.id.item_top_container);
        mOnRecyclerViewItemClickListener = this;
    }

    @Override
    public void showData(Object data, int position, String selectedTab, final String currentPlayedVideoId) {
        // The layout id is resolved on the first bind only. This SelectedTab has just EPISODES, so
        // any other tab name makes valueOf throw IllegalArgumentException.
        if (mLayoutId == 0) {
            mLayoutId = getLayoutId(selectedTab);
        }

        if (data instanceof Video) {
            Video video = (Video) data;
            mEpisodeTitle.setText(video.getName());
            URI thumbImage = video.getStillImageUri();
            // A Brightcove video without a still image falls back to a bundled drawable. The row
            // whose id equals currentPlayedVideoId gets a yellow border; every other row gets a
            // transparent background, which also clears a border left from an earlier bind.
            if (null == thumbImage) {
                mEpisodeImage.setImageResource(R.drawable.video);
            } else {
                picasso.load(thumbImage.toASCIIString()).into(mEpisodeImage);
            }
            if (video.getId().equals(currentPlayedVideoId)) {
                mItemContainer.setBackgroundResource(R.drawable.yellow_border);
            } else {
                mItemContainer.setBackgroundColor(Color.TRANSPARENT);
            }
        } else if (data instanceof com.samsung.kidsplay.rest.models.Video) {
            com.samsung.kidsplay.rest.models.Video video = (com.samsung.kidsplay.rest.models.Video) data;
            String thumbnail = video.getThumbnail();
            picasso.load(thumbnail).into(mEpisodeImage);
            mEpisodeTitle.setText(video.getName());
        }
    }

    private int getLayoutId(final String selectedTab) {
        switch (SelectedTab.valueOf(selectedTab)) {
            case EPISODES:
                return R.layout.episode_each_item;
        }
        return 0;
    }

    @Override
    public void onDataItemClick(Object data, int position) {
        Ln.d(TAG, "" + data);
        // Without a network, only a toast is shown and the session is left unchanged.
        if (!Utils.isNetworkAvailable(SKApplication.getInstance())) {
            Toast.makeText(SKApplication.getInstance(), SKApplication.getInstance()
                    .getString(R.string.connection_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        // Clearing the pause flag and seek position makes the player start the chosen video from
        // the beginning. SINGLE_TOP reuses the player if it is already on top of the task and
        // delivers this intent to it.
        mSessionManager.setVideoPauseState(false);
        mSessionManager.setSeekValue(0);
        Intent intent = new Intent(getContext(), VideoPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if(data instanceof com.samsung.kidsplay.rest.models.Video) {
            com.samsung.kidsplay.rest.models.Video video = (com.samsung.kidsplay.rest.models.Video) data;
            // Playlists pass their destination playlist id from the custom fields under
            // playlistID, and single videos pass their id under videoID. Data of any other type
            // starts the player with neither extra.
            if (video.isPlaylist()) {
                intent.putExtra("playlistID",
                        video.getCustom_fields().getDestplaylist());
            } else {
                intent.putExtra("videoID", video.getId());
            }
        }
        getContext().startActivity(intent);
    }

    public enum SelectedTab {
        EPISODES("episodes");

        private String tab;

        SelectedTab(final String selectedTab) {
            tab = selectedTab;
        }

        public String getTab() {
            return tab;
        }
    }
}
