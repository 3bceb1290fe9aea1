/*
 * Plays catalog videos full screen, either one video looked up by ID or a whole playlist, through
 * a custom media control bar, and meters the active child's viewing time against a limit. onCreate
 * reads the intent, registers player event listeners and asks the Catalog for the video or
 * playlist; the callback runs prepareVideo and then playVideoIfRequired. Player events drive the
 * rest: "bufferingStarted" opens a timed session whose one-second monitor warns at five minutes
 * left and locks the player when time runs out, and "completed" shows the watch-again overlay with
 * episodes or related videos. The pause flag and seek position live in SKSessionManager so stop,
 * resume and first load can restore a paused position. On destroy the play state and session are
 * saved before the player is released.
 */
package com.samsung.kidsplay.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.brightcove.player.display.ExoPlayerVideoDisplayComponent;
import com.brightcove.player.display.VideoDisplayComponent;
import com.brightcove.player.edge.Catalog;
import com.brightcove.player.edge.PlaylistListener;
import com.brightcove.player.edge.VideoListener;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventEmitterImpl;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.mediacontroller.BrightcoveControlBar;
import com.brightcove.player.mediacontroller.BrightcoveMediaController;
import com.brightcove.player.model.Playlist;
import com.brightcove.player.model.Video;
import com.brightcove.player.view.BrightcoveExoPlayerVideoView;
import com.brightcove.player.view.BrightcovePlayer;
import com.google.android.exoplayer2.ExoPlayer;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.adapter.RecyclerGenericSingleListAdapter;
import com.samsung.kidsplay.analytics.AnalyticsManager;
import com.samsung.kidsplay.analytics.AnalyticsUtils;
import com.samsung.kidsplay.appmanager.AppManager;
import com.samsung.kidsplay.appmanager.FiveMinLeftEvent;
import com.samsung.kidsplay.catalog.ContentConstants;
import com.samsung.kidsplay.kidshome.KHAppResumedEvent;
import com.samsung.kidsplay.language.LocaleManager;
import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.managers.SharedPreferenceHelper;
import com.samsung.kidsplay.platform.KidsModeManager;
import com.samsung.kidsplay.platform.ShowEnterParentPinPopupEvent;
import com.samsung.kidsplay.playtime.PlaySessionsTracker;
import com.samsung.kidsplay.playtime.PlayTime;
import com.samsung.kidsplay.rest.models.BrightCoveVideoSearch;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.rest.models.sync.Kids;
import com.samsung.kidsplay.utils.DisplayHelper;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.utils.Utils;
import com.samsung.kidsplay.utils.VideoPlayerUtils;
import com.samsung.kidsplay.videoplayer.PlayState;
import com.samsung.kidsplay.webapis.BrightCoveVideoSearchAPI;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing the click, touch, seek-bar and list-item listeners here routes the control bar
 * buttons, the seek bar, both episode lists and the watch-again container back into this single
 * activity.
 */
public class VideoPlayerActivity extends BrightcovePlayer implements View.OnClickListener, RecyclerGenericSingleListAdapter.OnRecyclerViewItemClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Media-controller event names; setupEventListener hides the back button on the first and
     * shows it on the second.
     */
    private static final String DID_HIDDEN_MEDIA_CONTROLS = "didHideMediaControls";
    /**
     * Delay in milliseconds before mHideHandler makes the video view visible again after a new
     * video is loaded into an invisible view.
     */
    private static final int HIDE_VIDEO_VIDEO_TIMEOUT = 2000;
    private static final String SHOW_MEDIA_CONTROLS = "showMediaControls";
    /**
     * Used by onProgressChanged: a minute or second value below 10 is printed with APPEND_ZERO in
     * front, so 5 minutes 7 seconds becomes "05:07".
     */
    private static final int THRESHOLD_MIN_VALUE = 10;
    private static final String TIME_FORMAT_FOR_MINUTES_SECONDS = "%s%d";
    private static final String APPEND_ZERO = "0";
    private static final String ELAPSED_TIME_FORMAT = "%s:%s";
    private static final String TAG = VideoPlayerActivity.class.getSimpleName();
    /**
     * Intent extra keys; an empty or absent playlist ID makes onCreate look up a single video by
     * VIDEO_ID instead.
     */
    public static final String PLAYLIST_ID = "playlistID";
    public static final String VIDEO_ID = "videoID";
    public static final String SUBCATEGORY = "category";
    /**
     * Seconds of viewing left when the session began (limit minus the time already used); each
     * tick of mTimeMonitor compares it with videoSessionElapsed.
     */
    private double timeLimit;
    @BindView(R.id.recycler_view_list)
    RecyclerView mEpisodesList;
    @BindView(R.id.episodes_list_container)
    ConstraintLayout mListContainer;
    @BindView(R.id.back)
    protected ImageView mBackBtn;
    @BindView(R.id.watch_again_container)
    ConstraintLayout mWatchAgainContainer;
    @BindView(R.id.try_next_text)
    TextView mTryNextText;
    @BindView(R.id.vertical_episodes_list)
    RecyclerView mVerticalEpisodesList;
    @BindView(R.id.next_video_container)
    RelativeLayout mNextVideoBtn;
    @BindView(R.id.brightcove_video_view)
    protected BrightcoveExoPlayerVideoView mBrightCoveVideoView;
    @Inject
    protected LocaleManager mLocaleManager;
    /**
     * Related videos from a search, filled by the BrightCoveVideoSearch subscriber; playNextVideo
     * steps through it when no playlist is loaded.
     */
    public List<com.samsung.kidsplay.rest.models.Video> mSingleVideoRelatedVideos;
    /**
     * Set to this activity in onCreate and handed to every list adapter, so list taps arrive in
     * onDataItemClick; deReferenceObjects clears it.
     */
    protected RecyclerGenericSingleListAdapter.OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;
    @Inject
    EventBus mEventBus;
    @Inject
    SKSessionManager mSessionManager;
    /**
     * Created in onPlaybackFinished to run mIdleRunnable one minute later; cleared when the user
     * picks another video or repeats.
     */
    private Handler mIdleStateHandler;
    /**
     * Saves the play state and ends the session if the finished-video screen is left untouched.
     */
    private Runnable mIdleRunnable = () -> closePlayerSession();
    /**
     * Posted with a HIDE_VIDEO_VIDEO_TIMEOUT delay wherever a video is loaded while the view is
     * invisible, so the view reappears after 2000 ms.
     */
    private Runnable mHideHandler = () -> mBrightCoveVideoView.setVisibility(android.view.View.VISIBLE);
    private EventEmitter mEventEmitter;
    /**
     * Maps each event name to the token returned by EventEmitter.on, so cleanupEventListener can
     * remove exactly these listeners.
     */
    private Map<String, Integer> listenerTokens = new HashMap<>();
    /**
     * Lets the "error" event show one dialog; it is cleared only when the user starts playback
     * again or taps a list item.
     */
    private boolean mIsErrorDialogShown;
    private PlaySessionsTracker mPlaySessionsTracker;
    private Video mVideo;
    /**
     * Video being timed and saved. saveVideoSession nulls it, so a second endVideoSession call
     * records nothing.
     */
    private Video mCurrentVideo;
    private String mVideoId;
    private TextView mTimeElapsedText;
    private TextView mVideoTitle;
    private Button mPlayBtn;
    private SeekBar mSeekBar;
    private ImageView mEpisodesBtn;
    /**
     * Index into mPlaylistVideos in playlist mode, or into mSingleVideoRelatedVideos after a
     * single video ends.
     */
    private int mVideoNo;
    private String mPlayListId;
    /**
     * Last seek-bar progress in milliseconds; pause() stores it as the seek value and
     * saveKidPlayState stores it as the resume position.
     */
    private int mProgress;
    private int mVideoDuration;
    private List<Video> mPlaylistVideos;
    /**
     * Stored play state of the active child, read by prepareVideo for resume positions and written
     * on close.
     */
    private PlayState mPlayState;
    private String mSubCategory;
    private Unbinder mUnBinder;
    /**
     * Set only when the monitor finds the limit exceeded and never cleared here, so from then on
     * returnIfTimeLimitReached blocks every user action.
     */
    private boolean mTimeLimitReached;
    private Catalog catalog;
    /**
     * A non-null handler marks a timed session as running: startVideoSession creates it only when
     * null, and stopTimeMonitor nulls it.
     */
    private Handler mHandler;
    private boolean mIsVideoSearchReady;
    /**
     * Keeps FiveMinLeftEvent to at most one post per session; commenceSession and resetValues
     * clear it.
     */
    private boolean bFiveMinWarningShown;
    /**
     * Ticks once per second on mHandler and counts only while the view is playing, so paused or
     * buffering time is not charged.
     */
    private Runnable mTimeMonitor = new Runnable() {
        @Override
        public void run() {
            try {
                if (mBrightCoveVideoView.isPlaying()) {
                    // With the "bAccelerateTime" preference equal to "true", each tick counts as
                    // 60 seconds instead of 1.
                    String limitAcceleration = SharedPreferenceHelper.INSTANCE.getString("bAccelerateTime", null);
                    boolean bAccelerateTime = (limitAcceleration != null && limitAcceleration.equals("true"));
                    if (bAccelerateTime) {
                        videoSessionElapsed += 60L;
                    } else {
                        videoSessionElapsed += 1L;
                    }

                    // Example: with timeLimit 1800 and one-second ticks, the warning fires at
                    // elapsed 1501 (299 left, under 300) and the limit trips at 1801; with
                    // 60-second ticks the warning comes at 1560 and the limit at 1860.
                    boolean bTimeReached = (timeLimit < (double) videoSessionElapsed);
                    // The warning is skipped once the limit is already exceeded, because the
                    // lock-out below takes over.
                    if (!bFiveMinWarningShown && !bTimeReached) {
                        if ((timeLimit - (double) videoSessionElapsed) < 5L * 60L) {
                            Ln.i(TAG, " TimeMonitor -> Less than 5 minutes left");
                            FiveMinLeftEvent event = new FiveMinLeftEvent();
                            EventBus.getDefault().post(event);
                            bFiveMinWarningShown = true;
                        }
                    }
                    if (bTimeReached) {
                        Ln.d(TAG, " TimeMonitor -> time limit reached");

                        //Time limit has expired!
                        stopTimeMonitor();
                        mTimeLimitReached = true;
                        // Posts TimeLimitReachedEvent, which this activity also subscribes to, and
                        // pauses playback.
                        showUnlockContentPopUp();
                    }
                    Ln.v(TAG + " TimeMonitor elapsed = " + videoSessionElapsed);
                }
            } finally {
                // Rescheduling in finally keeps the monitor alive even if a tick throws; only
                // stopTimeMonitor, by nulling mHandler, ends the loop.
                if (mHandler != null) {
                    mHandler.postDelayed(mTimeMonitor, 1000L);
                }
            }
        }
    };

    /**
     * Seconds counted by mTimeMonitor in this session, the session start as epoch seconds, and the
     * limit in seconds; resetValues zeroes all of them after a save.
     */
    private long videoSessionElapsed = 0;
    private long videoSessionStart = 0;
    private double limit = 0;

    /**
     * Ends and records the current session before closing the player.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KHAppResumedEvent event) {
        Ln.i(TAG + " received KHAppResumedEvent");
        endVideoSession();

        Ln.i(TAG + " finishing the activity");
        finish();
    }

    /**
     * Each time the window regains focus the system UI flags are applied again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUI();
        }
    }

    private void displayMsg(String msg) {
        Toast.makeText(VideoPlayerActivity.this,
                msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the current flags, toggles hide-navigation, fullscreen and immersive-sticky with XOR,
     * and writes them back; on a window already in that state the same call turns those flags off.
     */
    public void hideSystemUI() {
        int mUIFlag;
        mUIFlag = getWindow().getDecorView().getSystemUiVisibility();
        // True when the immersive-sticky bit is already set, since OR-ing it in leaves the value
        // unchanged; the result is only logged.
        boolean isImmersiveModeEnabled = ((mUIFlag | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == mUIFlag);

        if (isImmersiveModeEnabled) {
            Ln.i(TAG, "Turning immersive mode mode off. ");
        } else {
            Ln.i(TAG, "Turning immersive mode mode on.");
        }
        if (Build.VERSION.SDK_INT >= 14) {
            mUIFlag ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= 16) {
            mUIFlag ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= 18) {
            mUIFlag ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        getWindow().getDecorView().setSystemUiVisibility(mUIFlag);

    }

    @Override
    protected void onPause() {
        Ln.i(TAG + " onPause");
        // pause() saves the pause flag and seek position in the session manager before the
        // activity leaves the foreground, for onResume and onStop to restore.
        pause();
        super.onPause();
    }

    @Override
    protected void attachBaseContext(Context base) {
        Ln.v(TAG + " attachBaseContext");
        /* Required to inject mLocaleManager */
        SKApplication.getInstance().getAppComponent().inject(this);
        /* MANDATORY step; please don't remove this line */
        super.attachBaseContext(mLocaleManager.getContext(base));
    }

    @Override
    protected void onStart() {
        super.onStart();
        Ln.i(TAG + " onStart");
        // The guard avoids a double registration when onStart runs again; onStop unregisters, so
        // bus events reach this activity only while it is started.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        Ln.i(TAG + " onStop");
        // If the video was paused, it is left paused at the saved seek position with the play icon
        // showing.
        if (mSessionManager.getVideoPauseState()) {
            if (mBrightCoveVideoView != null) {
                updateUI();
            }
        }
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Tears down in order: stop the idle timer, halt playback, remove this activity's tokens and
     * then every listener, cancel pending reveals, and release the ExoPlayer before dropping the
     * view. It also unbinds the views and stops the time monitor.
     */
    private void deReferenceObjects() {
        if (mIdleStateHandler != null) {
            mIdleStateHandler.removeCallbacks(mIdleRunnable);
            mIdleStateHandler = null;
        }
        if (mBrightCoveVideoView != null) {
            if (mBrightCoveVideoView.isPlaying()) {
                mBrightCoveVideoView.pause();
                mBrightCoveVideoView.stopPlayback();
            }
            mBrightCoveVideoView.removeAllViews();
            mBrightCoveVideoView.getPlaybackController().removeListeners();
            // Removes the tokens recorded by addListener before the blanket removals that follow.
            cleanupEventListener(mBrightCoveVideoView.getEventEmitter());
            mBrightCoveVideoView.removeListeners();
            mBrightCoveVideoView.getEventEmitter().off();
            mBrightCoveVideoView.removeCallbacks(mHideHandler);
            VideoDisplayComponent videoDisplayComponent = brightcoveVideoView.getVideoDisplay();
            if (videoDisplayComponent != null) {
                ExoPlayer player = ((ExoPlayerVideoDisplayComponent) videoDisplayComponent).getExoPlayer();
                if (player != null) {
                    player.release();
                }
            }
            mBrightCoveVideoView = null;
        }
        mUnBinder.unbind();
        mOnRecyclerViewItemClickListener = null;
        mIdleRunnable = null;
        mHideHandler = null;
        stopTimeMonitor();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Ln.i(TAG + " onResume");
        // Re-applies a saved pause so returning to the activity does not restart playback.
        isInPauseState();
    }

    @Override
    protected void onDestroy() {
        Ln.i(TAG + " onDestroy");
        // Finish our server session
        closePlayerSession();
        deReferenceObjects();
        syncRecentlyWatchedVideosOnExit();
        super.onDestroy();
    }

    private void syncRecentlyWatchedVideosOnExit(){
        // Posted as sticky so a subscriber that registers after this activity is gone still
        // receives it.
        EventBus.getDefault().postSticky(new SyncRecentlyWatchedVideos());
    }
    /**
     * Only acts when the session manager says the video was paused: it pauses the view and seeks
     * to the stored position.
     */
    private void isInPauseState() {
        if (mSessionManager.getVideoPauseState()) {
            if (mBrightCoveVideoView != null) {
                updateUI();
            }
        }
    }

    /**
     * Needs mPlayBtn, which initBmcButtons binds once the control bar has been created.
     */
    private void updateUI() {
        mBrightCoveVideoView.pause();
        mBrightCoveVideoView.seekTo(mSessionManager.getSeekValue());
        mPlayBtn.setBackgroundResource(R.drawable.play);
    }

    /*
     * This should only be called when playback has started, or rather once the view knows its duration.
     */
    private void startTimeMonitor() {
        // Does nothing without a handler; startVideoSession creates the handler before
        // commenceSession calls this.
        if (mHandler != null) {
            Ln.i(TAG + " startTimeMonitor");
            mHandler.post(mTimeMonitor);
        }
    }

    /**
     * Nulling the handler marks the session as stopped, so the next "bufferingStarted" can open a
     * fresh session through startVideoSession.
     */
    private void stopTimeMonitor() {
        if (mHandler != null) {
            Ln.i(TAG + " stopTimeMonitor video elapsed time:" + videoSessionElapsed);
            mHandler.removeCallbacks(mTimeMonitor);
            mHandler = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView, since the bound fields come from this
        // layout.
        setContentView(R.layout.brightcove_video_player);
        mPlaySessionsTracker = new PlaySessionsTracker();
        mUnBinder = ButterKnife.bind(this);
        mOnRecyclerViewItemClickListener = this;
        Intent mIntent = getIntent();
        mPlayListId = mIntent.getStringExtra(PLAYLIST_ID);
        Ln.d(TAG, " onCreate() playlistId: " + mPlayListId);
        mVideoId = mIntent.getStringExtra(VIDEO_ID);
        if (mIntent.hasExtra(SUBCATEGORY)) {
            // The subcategory is only passed into the content-opened analytics event.
            mSubCategory = mIntent.getStringExtra(SUBCATEGORY);
        }
        Ln.d(TAG, " onCreate() videoId: " + mVideoId);

        /* Handle touch events in the watch again/repeat container; prevents the bmc from seeing them */
        mWatchAgainContainer.setOnTouchListener(this);

        // Create a media controller and attach it to the video view.
        BrightcoveMediaController mediaController = new BrightcoveMediaController(mBrightCoveVideoView, R.layout.brightcove_media_controller);
        mBrightCoveVideoView.setMediaController(mediaController);
        // Every listener and the Catalog below use this emitter, so one is created if the view has
        // none.
        if (mBrightCoveVideoView.getEventEmitter() == null) {
            mBrightCoveVideoView.setEventEmitter(new EventEmitterImpl());
        }

        // Hides the still image and drops its "setVideoStill" listener, so no poster frame shows
        // before playback.
        mBrightCoveVideoView.getStillView().setAlpha(0);
        mBrightCoveVideoView.getVideoStillDisplay().removeListener("setVideoStill");
        mEventEmitter = mBrightCoveVideoView.getEventEmitter();
        setupEventListener(mEventEmitter);
        mBrightCoveVideoView.getEventEmitter().emit("enterFullScreen");

        // Loaded before the catalog lookups, because prepareVideo reads resume positions from it.
        mPlayState = VideoPlayerUtils.INSTANCE.getActiveKidsPlayState();
        EventEmitter emitter = mBrightCoveVideoView.getEventEmitter();
        catalog = new Catalog(emitter, "YOUR_BRIGHTCOVE_ACCOUNT_ID",
                "YOUR_BRIGHTCOVE_POLICY_KEY");
        if (TextUtils.isEmpty(mPlayListId)) {
            playSingleVideo(catalog, mVideoId);
        } else {
            playPlaylistVideo(catalog);
        }
    }

    /**
     * On first load, a video that was paused is left paused at the saved position; otherwise
     * playback starts.
     */
    private void playVideoIfRequired() {
        if (mSessionManager.getVideoPauseState() && mBrightCoveVideoView != null) {
            updateUI();
        } else {
            play();
        }
    }

    /**
     * Fetches the playlist asynchronously; prepareVideo(null) then picks the entry to resume.
     */
    private void playPlaylistVideo(Catalog catalog) {
        catalog.findPlaylistByID(mPlayListId, new PlaylistListener() {

            @Override
            public void onPlaylist(Playlist playlist) {

                mPlaylistVideos = playlist.getVideos();
                Ln.d(TAG + " onPlaylist() " + ((mPlaylistVideos == null) ? " null playlist" : " playlist size " + mPlaylistVideos.size()));
                // A null view means the activity was destroyed before the response came back, so
                // it only finishes.
                if (mBrightCoveVideoView == null) {
                    finish();
                } else if (mPlaylistVideos == null) {
                    String errorMessage = getString(R.string.play_error);
                    onError(errorMessage);
                    displayMsg(errorMessage);
                    finish();
                } else {
                    prepareVideo(null);
                    playVideoIfRequired();
                }
            }

            @Override
            public void onError(String error) {
                // Failures here are only logged; the activity stays open with no video.
                Ln.e(TAG + " findPlaylistByID -> onError " + getString(R.string.play_error));
            }
        });
    }

    /**
     * Used for the initial single video and also for related videos chosen after one ends, each
     * through its own catalog lookup.
     */
    private void playSingleVideo(Catalog catalog, String videoId) {
        Ln.d(TAG + " playSingleVideo " + videoId);
        catalog.findVideoByID(videoId, new VideoListener() {
            @Override
            public void onVideo(Video video) {
                // A null view means the activity was destroyed before the response arrived.
                if (mBrightCoveVideoView == null) {
                    finish();
                } else {
                    prepareVideo(video);
                    playVideoIfRequired();
                }
            }

            @Override
            public void onError(String error) {

                Ln.e(TAG + " onError cannot find video " + videoId);
            }
        });
    }

    /**
     * With null (playlist mode) it resumes the last played entry at its saved position when the
     * play state has one, otherwise it starts at entry 0 at position 0. With a video (single mode)
     * it replaces whatever the view holds and resumes from that video's saved position. Either way
     * it sets the title, seek, current video and the session manager's current ID.
     */
    private void prepareVideo(Video video) {
        Video mPlayListVideo;
        int previousPlayPosition = 0;
        /* Prepare the new end state */
        if (video == null) {
            if (mPlayState != null && mPlayState.containsPlayList(mPlayListId)) {
                mPlayListVideo = VideoPlayerUtils.INSTANCE.getLastPlayedVideo(mPlayState, mPlayListId, mPlaylistVideos);
                if (mPlayListVideo != null) {
                    previousPlayPosition = VideoPlayerUtils.INSTANCE.getPlayListLastSeekPos(mPlayState, mPlayListId);
                } else {
                    mPlayListVideo = mPlaylistVideos.get(0);
                }
            } else {
                mPlayListVideo = mPlaylistVideos.get(0);
            }
            // indexOf returns -1 when the chosen entry is not in the list; max maps that to 0.
            mVideoNo = Math.max(0, mPlaylistVideos.indexOf(mPlayListVideo));
        } else {
            mVideo = video;
            mPlayListVideo = mVideo;
            // Removing the current entry first keeps the view's list to this one video.
            if (mBrightCoveVideoView.getCurrentVideo() != null) {
                mBrightCoveVideoView.remove(mBrightCoveVideoView.getCurrentIndex());
            }
            String videoId = mVideo.getId();
            if (mPlayState != null && mPlayState.containsVideo(videoId)) {
                previousPlayPosition = mPlayState.getSeekPosition(videoId);
            }
        }
        mCurrentVideo = mPlayListVideo;
        mVideoDuration = mCurrentVideo.getDuration();
        setVideoTitle(mPlayListVideo.getName());
        // The seek is issued before the video is added, so the saved position applies to the video
        // being loaded.
        mBrightCoveVideoView.seekTo(previousPlayPosition);
        mBrightCoveVideoView.add(mPlayListVideo);
        // The adapters use this ID to mark the playing item, and removeCurrentVideoFromList uses
        // it to drop that item from related results.
        mSessionManager.setCurrentVideoPlayed(mPlayListVideo.getId());
    }

    /**
     * Linear scan for the video's ID among the map keys; returns 0, meaning play from the start,
     * when the video has no entry.
     */
    private int findSeekPosForVideo(Video video, Map<String, Integer> videoPlayStates) {
        for (Map.Entry<String, Integer> entry : videoPlayStates.entrySet()) {
            String id = video.getId();
            String key = entry.getKey();
            if (id.equals(key)) {
                return entry.getValue();
            }
        }
        return 0;
    }

    /**
     * Tokens are stored by event name, so registering the same event twice keeps only the later
     * token.
     */
    private void addListener(EventEmitter eventEmitter, String event, EventListener listener) {
        if (listenerTokens == null) {
            listenerTokens = new HashMap<String, Integer>();
        }
        int listenerToken = eventEmitter.on(event, listener);
        listenerTokens.put(event, listenerToken);
    }

    private void setupEventListener(EventEmitter eventEmitter) {
        // One listener handles all the registered event types; the switch routes each to the UI or
        // session action it needs.
        EventListener mEventListener = event -> {
            switch (event.getType()) {
                case "didPlay":
                    // Playback that starts while the episode list is open is paused at once, so
                    // the list stays over a paused video.
                    if (mListContainer.getVisibility() == View.VISIBLE) {
                        pause();
                    }
                    break;
                case "didPause":
                case "didStop":
                    break;
                case "completed":
                    // Order matters: onPlaybackFinished stops the monitor and shows the overlay,
                    // then endVideoSession records the elapsed time and drops the current video.
                    showBackBtn(true);
                    onPlaybackFinished();
                    endVideoSession();
                    break;
                case "error":
                    if (!mIsErrorDialogShown) {
                        pause();
                        Exception exception = (Exception) event.properties.get("error");
                        VideoPlayerUtils.ERROR_DIALOG_TYPES type = VideoPlayerUtils.ERROR_DIALOG_TYPES.PLAY_ERROR;
                        // An IOException as the cause is treated as a network failure; any other
                        // error, or a missing exception, shows the generic play error.
                        if (exception != null && exception.getCause() instanceof IOException) {
                            type = VideoPlayerUtils.ERROR_DIALOG_TYPES.NO_NETWORK_ERROR;
                        }
                        // Passed as the enum ordinal, which showPlayErrorDialog takes as an int.
                        VideoPlayerUtils.INSTANCE.showPlayErrorDialog(this, type.ordinal());
                        mIsErrorDialogShown = true;
                    }
                    break;
                case "setVideoStill":
                    break;
                case DID_HIDDEN_MEDIA_CONTROLS:
                    showBackBtn(false);
                    break;
                case SHOW_MEDIA_CONTROLS:
                    showBackBtn(true);
                    break;
                case "bufferingStarted":
                    showBackBtn(true);
                    // A session opens only for real playback: not while paused, after the limit,
                    // or while the watch-again overlay is up; repeated buffering does not open a
                    // second session because startVideoSession checks mHandler.
                    if (!mSessionManager.getVideoPauseState() && !mTimeLimitReached && mWatchAgainContainer.getVisibility() != View.VISIBLE) {
                        startVideoSession();
                    }
                    break;
                case "bufferedUpdate":
                case "bufferingCompleted":
                    break;
                case "controlBarCreated":
                    // The control bar views only exist after this event, so the title, play button
                    // and seek bar fields stay null until then; the episodes button is shown only
                    // in playlist mode.
                    initBmc(!TextUtils.isEmpty(mPlayListId));
                    break;
                case "readyToPlay":
                case "didSetVideo":
                default:
                    break;
            }
        };
        addListener(eventEmitter, "readyToPlay", mEventListener);
        addListener(eventEmitter, "readyToPlay", mEventListener);
        addListener(eventEmitter, "didSetVideo", mEventListener);
        addListener(eventEmitter, "didPlay", mEventListener);
        addListener(eventEmitter, "didPause", mEventListener);
        addListener(eventEmitter, "didStop", mEventListener);
        addListener(eventEmitter, "completed", mEventListener);
        addListener(eventEmitter, "error", mEventListener);
        addListener(eventEmitter, "setVideoStill", mEventListener);
        addListener(eventEmitter, "bufferedUpdate", mEventListener);
        addListener(eventEmitter, "bufferingStarted", mEventListener);
        addListener(eventEmitter, "bufferingCompleted", mEventListener);
        addListener(eventEmitter, SHOW_MEDIA_CONTROLS, mEventListener);
        addListener(eventEmitter, DID_HIDDEN_MEDIA_CONTROLS, mEventListener);
        addListener(eventEmitter, "controlBarCreated", mEventListener);
    }

    /**
     * Idempotent while a session runs. If commenceSession finds no active child or no play-time
     * result, the handler stays set without the monitor, and later calls do nothing.
     */
    private void startVideoSession() {
        if (mHandler == null) {
            mHandler = new Handler();
            commenceSession();
        }
    }

    /**
     * Reads the child's remaining play time, chooses the total or the video-only limit, converts
     * it to seconds, bumps the session counters, logs the content-opened event and starts the
     * monitor.
     */
    private void commenceSession() {
        Kid kid = AccountMgr.INSTANCE.getActiveChild();
        if (kid != null) {
            PlayTime result = AppManager.INSTANCE.calculateRemainingPlayTime(kid, "video");
            if (result != null) {
                long elapsed = result.elapsed;
                // Integer division by 1000 gives whole seconds since the epoch; saveSession later
                // passes this as an int.
                videoSessionStart = System.currentTimeMillis() / 1000L;  // seconds

                bFiveMinWarningShown = false;

                // When the total limit is enabled it replaces the video-specific limit.
                if (kid.getBTotalLimitEnabled()) {
                    limit = kid.getTotalLimit();
                } else {
                    limit = kid.getVideosLimit();
                }
                // Limits arrive in minutes and are turned into seconds, so 30 becomes 1800. The
                // value ContentConstants.MAX_TIME_LIMIT is instead mapped to (2^31 - 1) / 1000 =
                // 2147483.647 seconds.
                if (limit == ContentConstants.MAX_TIME_LIMIT) {
                    // Set the limit so high that it effectively means never
                    limit = (Math.pow(2, 31) - 1) / 1000.0;  // Max signed int / 1000
                } else {
                    limit = limit * 60.0;    // convert the minutes to seconds
                }
                //
                // People Property counters
                try {
                    // Both counters are incremented by 1 for every session opened.
                    JSONObject dJSON = new JSONObject();
                    dJSON.put("Sessions", 1);
                    dJSON.put("Sessions: Videos", 1);

                    AnalyticsManager.INSTANCE.incrementPeoplePropertiesJSON(dJSON);
                } catch (JSONException err) {
                    // Encoding failure cannot actually happen
                }
                // mVideo is only set in single-video mode, so playlist sessions are logged under
                // mCurrentVideo.
                if (mVideo != null) {
                    VideoPlayerUtils.INSTANCE.updateRecentlyWatchedVideosList(mVideo);
                    AnalyticsUtils.logContentOpenedEvent(mVideo.getId(), mVideo.getName(), "video", mSubCategory, false);
                } else {
                    VideoPlayerUtils.INSTANCE.updateRecentlyWatchedVideosList(mCurrentVideo);
                    AnalyticsUtils.logContentOpenedEvent(mCurrentVideo.getId(), mCurrentVideo.getName(), "video", mSubCategory, false);
                }
                // Example: a 30-minute limit (1800 s) with an elapsed value of 600 from the
                // play-time result leaves timeLimit at 1200, which the monitor reaches 1200
                // counted seconds later.
                timeLimit = limit - (double) elapsed;
                startTimeMonitor();
            }  // end of if (result != null)
        }
    }

    /**
     * Posts the event to the default bus, where this activity's own subscriber shows the timeout
     * popup, and pauses playback.
     */
    private void showUnlockContentPopUp() {
        Ln.d(TAG, " Out of time reached");
        TimeLimitReachedEvent event = new TimeLimitReachedEvent();
        EventBus.getDefault().post(event);
        pause();
    }

    /**
     * While the watch-again overlay or the episode list is visible the back button stays visible
     * whatever show is; otherwise it follows the controls.
     */
    private void showBackBtn(boolean show) {
        if (mWatchAgainContainer.getVisibility() == View.VISIBLE || mListContainer.getVisibility() == View.VISIBLE) {
            mBackBtn.setVisibility(View.VISIBLE);
        } else {
            mBackBtn.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Stops timing, hides and resets the view to position 0, arms a one-minute idle close, shows
     * the watch-again overlay, and fills the horizontal list with the playlist or starts a
     * related-video search.
     */
    private void onPlaybackFinished() {
        stopTimeMonitor();
        mBrightCoveVideoView.setVisibility(android.view.View.INVISIBLE);
        mBrightCoveVideoView.getStillView().setAlpha(0);
        mBrightCoveVideoView.stopPlayback();
        mBrightCoveVideoView.seekTo(0);
        mIdleStateHandler = new Handler();
        // 1000 * 60 ms is one minute before mIdleRunnable saves and closes the session.
        mIdleStateHandler.postDelayed(mIdleRunnable, 1000 * 60);
        mWatchAgainContainer.setVisibility(View.VISIBLE);
        mBrightCoveVideoView.clear();
        // Only a playlist with entries gets its episodes listed here; otherwise related videos are
        // searched by the finished video's "subject_area" custom field.
        if (mPlaylistVideos != null && mPlaylistVideos.size() > 0) {
            RecyclerGenericSingleListAdapter mEpisodesAdapter = new RecyclerGenericSingleListAdapter<>("EPISODES", mPlaylistVideos, R.layout.episode_vertical_each_item,
                    mOnRecyclerViewItemClickListener, mSessionManager.getCurrentPlayedVideo());
            mVerticalEpisodesList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            mVerticalEpisodesList.setAdapter(mEpisodesAdapter);
        } else {
            // This branch reads mVideo, which only single-video mode sets.
            Map<String, Object> customFields = (HashMap<String, Object>) mVideo.getProperties().get("customFields");
            if (customFields != null && customFields.size() > 0) {
                if (customFields.containsKey("subject_area")) {
                    performVideoSearch(customFields.get("subject_area").toString());
                } else {
                    mNextVideoBtn.setVisibility(View.GONE);
                }
            }
        }
    }

    private void performVideoSearch(String query) {
        // Cleared here and set again by the BrightCoveVideoSearch subscriber.
        mIsVideoSearchReady = false;
        BrightCoveVideoSearchAPI videoSearchApi = new BrightCoveVideoSearchAPI();
        // The query is passed with offset "0" and a count of 20.
        videoSearchApi.apply("YOUR_BRIGHTCOVE_POLICY_KEY",
                "YOUR_BRIGHTCOVE_ACCOUNT_ID", query, "0", Integer.toString(20), false);
    }

    private void setVideoTitle(String title) {
        mVideoTitle.setText(title);
    }

    /**
     * Returns early when there is no control bar; otherwise binds the control bar views and points
     * their listeners at this activity.
     */
    private void initBmcButtons(BrightcoveControlBar bmControlBar, boolean showEpisodesButton) {
        if (null == bmControlBar) {
            return;
        }
        mVideoTitle = bmControlBar.findViewById(R.id.video_title);
        mEpisodesBtn = bmControlBar.findViewById(R.id.episodes_btn);
        mTimeElapsedText = bmControlBar.findViewById(R.id.time_elapsed);
        mPlayBtn = bmControlBar.findViewById(R.id.play_video);
        mSeekBar = bmControlBar.findViewById(R.id.seek_bar);
        // The episodes button is shown only when the caller asks for it, which initBmc does in
        // playlist mode.
        mEpisodesBtn.setVisibility(showEpisodesButton ? View.VISIBLE : View.GONE);
        mSeekBar.setOnSeekBarChangeListener(this);
        mEpisodesBtn.setOnClickListener(this);
        mPlayBtn.setOnClickListener(this);
    }

    /**
     * Guards against a null view or controller before binding the control bar buttons.
     */
    private void initBmc(boolean showEpisodesButton) {
        Ln.i(TAG + " initBmc");
        if (null != mBrightCoveVideoView) {
            BrightcoveMediaController brightcoveMediaController = mBrightCoveVideoView.getBrightcoveMediaController();
            if (null != brightcoveMediaController) {
                BrightcoveControlBar bmControlBar = brightcoveMediaController.getBrightcoveControlBar();
                initBmcButtons(bmControlBar, showEpisodesButton);
            }
        }
    }

    private void cleanupEventListener(EventEmitter eventEmitter) {
        // Removes only the listeners registered through addListener, then empties the map.
        for (String event : listenerTokens.keySet()) {
            int token = listenerTokens.get(event);
            eventEmitter.off(event, token);
        }
        listenerTokens.clear();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open episode list, and leaves the activity only when no list is
        // showing.
        if (mListContainer.getVisibility() == View.VISIBLE) {
            mListContainer.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Saves the resume position first, because endVideoSession nulls mCurrentVideo, which
     * saveKidPlayState reads.
     */
    private void closePlayerSession() {
        //Save the play state of the video that was being played
        saveKidPlayState();
        //Save the current play session
        endVideoSession();
    }

    /**
     * Stores the current video and mProgress as the resume position, keyed by playlist in playlist
     * mode or by video otherwise; it writes nothing when the active child is not in the stored
     * kids info.
     */
    private void saveKidPlayState() {
        Kids kids = mSessionManager.getKidsInfo();
        if (kids != null && kids.hasKids()) {
            Kid activeKid = AccountMgr.INSTANCE.getActiveChild();
            Kid kid = kids.getById(activeKid.getId());
            if (kid == null) {
                Ln.e("saveKidPlayState - cannot find the child " + activeKid.getId() + " in kids info..");
                return;
            }
            if (mCurrentVideo != null) {
                // A non-null playlist ID selects per-playlist saving, so the position is restored
                // by prepareVideo(null).
                if (mPlayListId != null) {
                    VideoPlayerUtils.INSTANCE.savePlayListPlayState(mPlayListId, mCurrentVideo.getId(), mProgress, mPlayState);
                } else {
                    VideoPlayerUtils.INSTANCE.saveVideoPlayState(mCurrentVideo.getId(), mProgress, mPlayState);
                }
            }
        } else {
            Ln.e("can not save playListState ");
        }
    }

    private void endVideoSession() {
        Ln.i(TAG + " endVideoSession");
        // Stops the monitor before saving, so no tick changes videoSessionElapsed during the save.
        stopTimeMonitor();
        saveVideoSession();
    }

    private void saveVideoSession() {
        saveSession();

        // Drop video as current to prevent another update
        mCurrentVideo = null;
    }

    private void saveSession() {
        Ln.i(TAG + " saveSession");
        // Nothing is saved for a session with no counted seconds or after mCurrentVideo was
        // dropped, so back-to-back calls record at most once.
        if (videoSessionElapsed > 0 && mCurrentVideo != null) {
            String subjectArea = null;

            Map<String, Object> customFields = (HashMap<String, Object>) mCurrentVideo.getProperties().get("customFields");
            if (customFields != null && customFields.containsKey("subject_area")) {
                subjectArea = (String) customFields.get("subject_area");
            }

            Ln.i(TAG + " saveSession elapsed time = " + videoSessionElapsed);
            mPlaySessionsTracker.setActiveChild(AccountMgr.INSTANCE.getActiveChildId());
            // Start and elapsed are passed as int, with an empty string when the video has no
            // still image.
            mPlaySessionsTracker.saveVideoSession(mCurrentVideo.getId(), (int) videoSessionStart, (int) videoSessionElapsed, mCurrentVideo.getName(), (mCurrentVideo.getStillImageUri() != null ? mCurrentVideo.getStillImageUri().toString() : ""), subjectArea);
            AnalyticsUtils.logVideoCloseEvent(mCurrentVideo.getId(), mCurrentVideo.getName(), mCurrentVideo.getDuration(), videoSessionElapsed);
            // Resetting makes the next session count from zero, and the warning can fire again.
            resetValues();
        }
    }

    private void resetValues() {
        videoSessionElapsed = 0;
        bFiveMinWarningShown = false;
        videoSessionStart = 0;
        limit = 0;
        timeLimit = 0;
    }

    /**
     * Replays the current playlist entry at mVideoNo, or the single video, after cancelling the
     * idle close and hiding the overlay.
     */
    @OnClick(R.id.repeat)
    public void repeatEpisode() {
        if (returnIfTimeLimitReached()) {
            return;
        }
        // The view was made invisible in onPlaybackFinished; it reappears 2000 ms after the replay
        // starts.
        mBrightCoveVideoView.getHandler().postDelayed(mHideHandler, HIDE_VIDEO_VIDEO_TIMEOUT);
        if (mIdleStateHandler != null) {
            mIdleStateHandler.removeCallbacks(mIdleRunnable);
        }
        mWatchAgainContainer.setVisibility(View.GONE);
        Video videoToPlay = mVideo;
        if (mPlaylistVideos != null && mPlaylistVideos.size() > 0) {
            videoToPlay = mPlaylistVideos.get(mVideoNo);
        }
        mCurrentVideo = videoToPlay;
        mBrightCoveVideoView.add(videoToPlay);
        play();
        setVideoTitle(videoToPlay.getName());
    }

    /**
     * Moves to the next entry and wraps to the first. Example: with 3 entries and mVideoNo at 2, 3
     * <= 2 is false, so mVideoNo becomes 0.
     */
    @OnClick(R.id.next_video_container)
    public void playNextVideo() {
        if (returnIfTimeLimitReached()) {
            return;
        }
        mBrightCoveVideoView.getHandler().postDelayed(mHideHandler, HIDE_VIDEO_VIDEO_TIMEOUT);
        mIdleStateHandler.removeCallbacks(mIdleRunnable);
        // A playlist, if present, takes priority; otherwise the related search results are used
        // and each choice is fetched again through the catalog.
        if (mPlaylistVideos != null && mPlaylistVideos.size() > 0) {
            if (mVideoNo + 1 <= mPlaylistVideos.size() - 1) {
                mVideoNo++;
                watchAgainOrRepeatVideo(mPlaylistVideos.get(mVideoNo));
            } else {
                mVideoNo = 0;
                watchAgainOrRepeatVideo(mPlaylistVideos.get(mVideoNo));
            }
        } else if (mSingleVideoRelatedVideos != null) {
            if (mVideoNo + 1 <= mSingleVideoRelatedVideos.size() - 1) {
                mVideoNo++;
                hideWatchAgainContainer();
                playSingleVideo(catalog, mSingleVideoRelatedVideos.get(mVideoNo).getId());
            } else {
                mVideoNo = 0;
                hideWatchAgainContainer();
                playSingleVideo(catalog, mSingleVideoRelatedVideos.get(mVideoNo).getId());
            }
        }
    }

    /**
     * Loads an entry already in hand (no catalog lookup), records it as current and starts
     * playback from the start.
     */
    private void watchAgainOrRepeatVideo(Video videoToPlay) {
        mCurrentVideo = videoToPlay;
        mVideoDuration = mCurrentVideo.getDuration();
        mSessionManager.setCurrentVideoPlayed(videoToPlay.getId());
        mBrightCoveVideoView.add(videoToPlay);
        hideWatchAgainContainer();
        play();
        setVideoTitle(videoToPlay.getName());
    }

    private void hideWatchAgainContainer() {
        mWatchAgainContainer.setVisibility(View.GONE);
        // Seeking to 0 means the next video starts from the beginning.
        mBrightCoveVideoView.seekTo(0);
    }

    @OnClick(R.id.back)
    public void goBack() {
        // Calls the superclass directly, so it leaves the activity even while the episode list is
        // open.
        super.onBackPressed();
    }

    @OnClick(R.id.play_video)
    public void playPauseClick() {
        // Checks run in order: time limit, then network; only after both pass is the error dialog
        // allowed again.
        if (returnIfTimeLimitReached()) {
            return;
        }
        if (!Utils.isNetworkAvailable(VideoPlayerActivity.this)) {
            VideoPlayerUtils.INSTANCE.showPlayErrorDialog(VideoPlayerActivity.this, VideoPlayerUtils.ERROR_DIALOG_TYPES.NO_NETWORK_ERROR.ordinal());
            return;
        }
        mIsErrorDialogShown = false;
        mListContainer.setVisibility(View.GONE);
        play();
    }

    @Override
    public void onClick(View v) {
        // Every click is refused after the time limit, with the timeout popup shown instead.
        if (returnIfTimeLimitReached()) {
            Ln.w(TAG + " onClick timeLimitReached -> bail...");
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.episodes_btn:
                // Pauses a playing video and shows the playlist as a vertical list; in
                // single-video mode there is nothing to list.
                if (mPlaylistVideos != null && mPlaylistVideos.size() > 0) {
                    if (mBrightCoveVideoView.isPlaying()) {
                        pause();
                    }
                    mListContainer.setVisibility(View.VISIBLE);
                    RecyclerGenericSingleListAdapter mEpisodesAdapter = new RecyclerGenericSingleListAdapter<>("EPISODES", mPlaylistVideos, R.layout.episode_each_item,
                            mOnRecyclerViewItemClickListener, mSessionManager.getCurrentPlayedVideo());
                    mEpisodesList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                    mEpisodesList.setAdapter(mEpisodesAdapter);
                } else {
                    Ln.w(TAG + " onClick() show episodes -> empty playlist...");
                }
                break;
            case R.id.play_video:
                if (!Utils.isNetworkAvailable(VideoPlayerActivity.this)) {
                    VideoPlayerUtils.INSTANCE.showPlayErrorDialog(VideoPlayerActivity.this, VideoPlayerUtils.ERROR_DIALOG_TYPES.NO_NETWORK_ERROR.ordinal());
                    return;
                }
                mIsErrorDialogShown = false;
                // Toggles based on the view's isPlaying state.
                playPause();
                break;
        }
    }

    /**
     * Returns the lock flag and shows the timeout popup whenever it is set, so callers only need
     * to return.
     */
    private boolean returnIfTimeLimitReached() {
        boolean rv = mTimeLimitReached;
        if (rv) {
            Ln.d(TAG + " returnIfTimeLimitReached TRUE");
            VideoPlayerUtils.INSTANCE.showTimeOutPopUp(VideoPlayerActivity.this);
        }
        return rv;
    }

    /**
     * Records the pause flag and the current seek-bar progress before pausing the view, so
     * onResume, onStop and playVideoIfRequired can restore that position.
     */
    private void pause() {
        mSessionManager.setVideoPauseState(true);
        mSessionManager.setSeekValue(mProgress);
        mBrightCoveVideoView.pause();
        mPlayBtn.setBackgroundResource(R.drawable.play);
    }

    private void playPause() {
        if (mBrightCoveVideoView.isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    /**
     * Takes sound focus before starting and clears the saved pause flag, so "bufferingStarted" may
     * open a session.
     */
    private void play() {
        KidsModeManager.instance.takeSoundFocus();
        mBrightCoveVideoView.start();
        mPlayBtn.setBackgroundResource(R.drawable.pause);
        mSessionManager.setVideoPauseState(false);
    }

    /**
     * Handles taps on both kinds of list: player Video items from a playlist and REST Video items
     * from related search results.
     */
    @Override
    public void onDataItemClick(Object item, int position) {
        Ln.d(TAG + " onDataItemClick position : " + position);
        if (!Utils.isNetworkAvailable(VideoPlayerActivity.this)) {
            VideoPlayerUtils.INSTANCE.showPlayErrorDialog(VideoPlayerActivity.this, VideoPlayerUtils.ERROR_DIALOG_TYPES.NO_NETWORK_ERROR.ordinal());
            return;
        }
        mIsErrorDialogShown = false;
        // Captured before endVideoSession, which nulls mCurrentVideo.
        Video previousVideo = mCurrentVideo;
        // Each selection ends the running session first, so time is saved against the video that
        // was playing.
        endVideoSession(); // Close the session before we start a new one
        mVideoNo = position;
        mBrightCoveVideoView.getHandler().postDelayed(mHideHandler, HIDE_VIDEO_VIDEO_TIMEOUT);
        if (item instanceof Video) {
            Video videoToPlay = (Video) item;
            if(mWatchAgainContainer.getVisibility() == View.GONE) {
                // Picking the video already loaded (with the overlay hidden) just resumes it;
                // startVideoSession opens a new session because endVideoSession nulled mHandler.
                if (previousVideo != null && previousVideo.getId().equals(videoToPlay.getId())) {
                    mCurrentVideo = previousVideo;
                    mListContainer.setVisibility(View.GONE);
                    play();
                    startVideoSession();
                    return;
                }
            }
            mCurrentVideo = videoToPlay;
            mVideoDuration = mCurrentVideo.getDuration();
            // After playback finished the view was cleared and its idle close is pending, so the
            // timer is cancelled and the entry is added directly; otherwise setVideo replaces the
            // loaded video.
            if (mWatchAgainContainer.getVisibility() == View.VISIBLE) {
                mIdleStateHandler.removeCallbacks(mIdleRunnable);
                mBrightCoveVideoView.add(videoToPlay);
                mWatchAgainContainer.setVisibility(View.GONE);
            } else {
                setVideo(videoToPlay);
            }
            setVideoTitle(videoToPlay.getName());
            mSessionManager.setCurrentVideoPlayed(videoToPlay.getId());
            play();
        } else if (item instanceof com.samsung.kidsplay.rest.models.Video) {
            if (mWatchAgainContainer.getVisibility() == View.VISIBLE) {
                mIdleStateHandler.removeCallbacks(mIdleRunnable);
                mWatchAgainContainer.setVisibility(View.GONE);
            }
            com.samsung.kidsplay.rest.models.Video video = (com.samsung.kidsplay.rest.models.Video) item;
            // Related results carry only an ID, so the video is fetched through the catalog and
            // played by playSingleVideo.
            playSingleVideo(catalog, video.getId());
        }
    }

    /**
     * Hides the list and the view, swaps the loaded video for the new one, and reveals the view
     * 2000 ms later.
     */
    private void setVideo(Video videoToPlay) {
        mListContainer.setVisibility(View.GONE);
        mBrightCoveVideoView.setVisibility(android.view.View.INVISIBLE);
        mBrightCoveVideoView.getStillView().setAlpha(0);
        if (mBrightCoveVideoView.getCurrentVideo() != null) {
            mBrightCoveVideoView.remove(mBrightCoveVideoView.getCurrentIndex());
        }
        mBrightCoveVideoView.add(videoToPlay);
        mBrightCoveVideoView.getHandler().postDelayed(mHideHandler, HIDE_VIDEO_VIDEO_TIMEOUT);
    }

    /**
     * Shows the almost-out-of-time toast posted by the time monitor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FiveMinLeftEvent event) {
        String str = getString(R.string.almost_out_of_time);
        displayMsg(str);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TimeLimitReachedEvent event) {
        Ln.d(TAG, "Called from TimeLimitReachedEvent Event");
        VideoPlayerUtils.INSTANCE.showTimeOutPopUp(VideoPlayerActivity.this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BrightCoveVideoSearch event) {
        // Drops empty or missing results and results that arrive after the activity is destroyed;
        // otherwise it shows the next button and a horizontal list of the related videos without
        // the one just watched.
        mIsVideoSearchReady = true;
        if (Utils.isDestroyed(this) || !mIsVideoSearchReady) return;
        if (event == null || event.getVideos() == null || event.getVideos().size() <= 0) return;
        mNextVideoBtn.setVisibility(View.VISIBLE);
        mSingleVideoRelatedVideos = event.getVideos() ;
        removeCurrentVideoFromList();
        mTryNextText.setVisibility(View.VISIBLE);
        RecyclerGenericSingleListAdapter mEpisodesAdapter = new RecyclerGenericSingleListAdapter<>("EPISODES", mSingleVideoRelatedVideos, R.layout.episode_vertical_each_item,
                mOnRecyclerViewItemClickListener, mSessionManager.getCurrentPlayedVideo());
        mVerticalEpisodesList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mVerticalEpisodesList.setAdapter(mEpisodesAdapter);
    }

    /**
     * Removes at most one match; breaking right after remove ends the for-each loop before the
     * iterator can be used again.
     */
    private void removeCurrentVideoFromList() {
        for (com.samsung.kidsplay.rest.models.Video video : mSingleVideoRelatedVideos) {
            if(video.getId().equals(mSessionManager.getCurrentPlayedVideo())) {
                mSingleVideoRelatedVideos.remove(video);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnlockButtonClicked(ShowEnterParentPinPopupEvent event) {
        // Only a PIN popup opened for settings closes the player.
        if (event.purpose == ShowEnterParentPinPopupEvent.PinPopupPurpose.SETTINGS) {
            super.onBackPressed();
        }
    }

    /**
     * Shows remaining time, not elapsed: duration minus progress in ms. Example: duration 185000
     * and progress 60000 leave 125000 ms, so minute 2 and second 5, shown as "02:05"; 12 minutes
     * stays "12".
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        mProgress = progress;
        int duration = mVideoDuration - mProgress;
        long minute = TimeUnit.MILLISECONDS.toMinutes(duration);
        long second = TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration));
        String elaspedTimeMinutes = String.format(Locale.getDefault(), TIME_FORMAT_FOR_MINUTES_SECONDS, APPEND_ZERO, minute);
        String elaspedTimeSeconds = String.format(Locale.getDefault(), TIME_FORMAT_FOR_MINUTES_SECONDS, APPEND_ZERO, second);
        String elapsedTime = String.format(Locale.getDefault(), ELAPSED_TIME_FORMAT, (minute < THRESHOLD_MIN_VALUE ? elaspedTimeMinutes : minute), (second < THRESHOLD_MIN_VALUE ? elaspedTimeSeconds : second));
        mTimeElapsedText.setText(elapsedTime);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The seek happens only when the user lets go of the thumb, not on every progress change.
        mBrightCoveVideoView.seekTo(seekBar.getProgress());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Ln.i(TAG + " onConfigurationChanged " + newConfig.toString());
        final Resources resources = this.getResources();

        // Only logs which of the two display kinds DisplayHelper reports; no layout changes are
        // made here.
        if (DisplayHelper.isGalaxyFoldMainDisplay(resources)) {
            Ln.d(TAG + " onConfigurationChanged -> gFold Main display");
        }

        else if (DisplayHelper.isGalaxyFoldCoverDisplay(resources)) {
            Ln.d(TAG + " onConfigurationChanged -> gFold Cover display");
        }
    }

    /**
     * Used both to post and to receive the timeout signal on the bus; subscribers match on this
     * type.
     */
    private static class TimeLimitReachedEvent {
        // empty class to differentiate the events
    }

    /**
     * The Activity onTouch handler for the player base
     *
     * source   The View from which the touch event occurred
     * event  The MotionEvent that occurred
     *
     * return true to consume all touch events
     */
    @Override
    public boolean onTouch(View source, MotionEvent event) {
        // Registered on the watch-again container in onCreate; always returning true stops taps
        // there from reaching the player controls underneath.
        return true;
    }

    /**
     * The onTouch handler for the episodes list UI container
     *
     * return true to consume all touch events
     */
    @OnTouch({R.id.vertical_episodes_list, R.id.episodes_list_container})
    public boolean touchContainer() {
        // Consumes touches on both episode list containers in the same way, so they do not fall
        // through to the video view.
        return true;
    }
}
