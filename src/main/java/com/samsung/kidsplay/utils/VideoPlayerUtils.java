package com.samsung.kidsplay.utils;

import com.brightcove.player.model.Video;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.activities.VideoPlayerActivity;
import com.samsung.kidsplay.fragments.VideoPlayErrorDialog;
import com.samsung.kidsplay.fragments.VideoTimeOutPopUp;
import com.samsung.kidsplay.managers.SharedPreferenceHelper;
import com.samsung.kidsplay.playtime.PlayListState;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.videoplayer.KidPlayStates;
import com.samsung.kidsplay.videoplayer.PlayState;

import java.util.List;

/**
 * Utility class to support following functionalities
 * 1. Video play states
 * ** savePlayListPlayState
 * ** getPlayListLastSeekPos
 * ** saveVideoPlayState
 * ** getActiveKidsPlayState
 * 2. recently viewed list
 * ** updateRecentlyWatchedVideosList
 * 3. playback error handling
 * ** showTimeOutPopUp
 * ** showPlayErrorDialog
 * 4. Others
 * ** getLastPlayedVideo
 */
public enum VideoPlayerUtils {

    /**
     * Single shared instance.
     */
    INSTANCE;

    public enum ERROR_DIALOG_TYPES {
        NO_NETWORK_ERROR, PLAY_ERROR
    }

    /**
     * To save playlist state data based on each user
     *
     * @param playListId    current playlist id
     * @param lastVideoId   last played video
     * @param lastSeekPos   last played video position
     * @param prevPlayState previous playlist state
     */
    public void savePlayListPlayState(String playListId, String lastVideoId, Integer lastSeekPos,
                                      PlayState prevPlayState) {
        PlayState playState = (prevPlayState != null) ? prevPlayState : new PlayState();
        PlayListState playListState;
        if (playState.containsPlayList(playListId)) {
            playListState = playState.getPlayListState(playListId);
            playListState.setLastPlayedVideoId(lastVideoId);
            playListState.setLastPlayedSeekPos(lastSeekPos);
            if (!playListState.contains(lastVideoId)) {
                playListState.addVideoId(lastVideoId);
            }
        } else {
            playListState = new PlayListState();
            playListState.setLastPlayedVideoId(lastVideoId);
            playListState.setLastPlayedSeekPos(lastSeekPos);
            playListState.addVideoId(lastVideoId);
        }
        // The playlist entry must be in playState before saveVideoPlayState runs, because that
        // call stores the same object again.
        playState.addPlayListPlayStates(playListId, playListState);
        KidPlayStates states = SharedPreferenceHelper.INSTANCE.secureGet("FPMilkVideoStateData",
                KidPlayStates.class);
        if (states == null) {
            states = new KidPlayStates();
        }
        states.addChildPlayState(AccountMgr.INSTANCE.getActiveChildId(), playState);
        SharedPreferenceHelper.INSTANCE.secureSet("FPMilkVideoStateData", states);
        // Stores the same playState a second time, now including the per-video seek position.
        saveVideoPlayState(lastVideoId, lastSeekPos, playState);
    }

    /**
     * save current video state
     * @param currentVideoId current video id
     * @param currentSeekPos current video position
     * @param prevPlayState prev playlist play state for the play video id
     */
    public void saveVideoPlayState(String currentVideoId, Integer currentSeekPos,
                                   PlayState prevPlayState) {

        PlayState playState = (prevPlayState != null) ? prevPlayState : new PlayState();
        playState.addVideoPlayStates(currentVideoId, currentSeekPos);
        KidPlayStates states = SharedPreferenceHelper.INSTANCE.secureGet("FPMilkVideoStateData",
                KidPlayStates.class);
        if (states == null) {
            states = new KidPlayStates();
        }
        states.addChildPlayState(AccountMgr.INSTANCE.getActiveChildId(), playState);
        SharedPreferenceHelper.INSTANCE.secureSet("FPMilkVideoStateData", states);

    }

    /**
     * get last stored playlist position
     *
     * @param prevPlayState last playlist play state
     * @param playListId    current playlist id
     * @return
     */
    public Integer getPlayListLastSeekPos(PlayState prevPlayState, String playListId) {

        PlayListState playListState = prevPlayState.getPlayListPlayStates()
                .get(playListId);
        return playListState != null ? playListState.getLastPlayedSeekPos() : 0;
    }

    /**
     * add videos to recently viewed list.
     * @param video current video
     */
    public void updateRecentlyWatchedVideosList(Video video) {
        Kid kid = AccountMgr.INSTANCE.getActiveChild();
        if (kid != null) {
            AccountMgr.INSTANCE.addRecentlyWatchedVideo(video, kid.getId());
        } else {
            Ln.e("VideoPlayerUtils updateRecentlyWatchedVideosList Active kid is null");
        }

    }

    /**
     * get last played video object
     * @param prevPlayState last playlist play state
     * @param playListId current playlist id
     * @param videos videos list
     * @return
     */
    public Video getLastPlayedVideo(PlayState prevPlayState, String playListId,
                                    List<Video> videos) {
        Video video = null;
        if (prevPlayState != null && prevPlayState.containsPlayList(playListId)) {
            for (Video vid : videos) {
                if (vid.getId()
                        .equals(prevPlayState.getPlayListPlayStates()
                                .get(playListId)
                                .getLastPlayedVideoId())) {
                    video = vid;
                    break;
                }
            }
        }
        return video;
    }

    /**
     * get play state of the active kid
     * @return PlayState
     */
    public PlayState getActiveKidsPlayState() {
        KidPlayStates states = SharedPreferenceHelper.INSTANCE.secureGet("FPMilkVideoStateData",
                KidPlayStates.class);
        if (states != null && states.isValid()) {
            return states.getKidPlayState()
                    .get(AccountMgr.INSTANCE.getActiveChildId());
        }
        return null;
    }

    public void showTimeOutPopUp(VideoPlayerActivity videoPlayerActivity) {
        VideoTimeOutPopUp videoTimeOutPopUp = VideoTimeOutPopUp.getInstance();
        // The tag check stops a second popup from stacking on one already shown. The instance is
        // still fetched when nothing is shown.
        if (videoPlayerActivity.getFragmentManager()
                .findFragmentByTag("videoTimeOutPopup") == null) {
            videoTimeOutPopUp.show(videoPlayerActivity.getFragmentManager(),
                    "videoTimeOutPopup");
        }

    }

    public void showPlayErrorDialog(VideoPlayerActivity videoPlayerActivity, int errorType) {
        VideoPlayErrorDialog errorDialog = VideoPlayErrorDialog.getInstance(errorType);
        // The same tag check applies, so only one error dialog is shown at a time.
        if (videoPlayerActivity.getFragmentManager()
                .findFragmentByTag("videoPlayErrorDialog") == null) {
            errorDialog.show(videoPlayerActivity.getFragmentManager(),
                    "videoPlayErrorDialog");
        }
    }
}
