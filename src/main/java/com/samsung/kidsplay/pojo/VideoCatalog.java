/*
 * Holds one process-wide catalog of video categories for the current territory and the videos
 * loaded into each. setConfig rewrites each category's localized names from its custom fields,
 * picks a territory, builds one empty category per configured playlist and starts one video
 * request per category. setVideoCategoryData then fills categories by playlist id. getVideo
 * answers only once every category has a video list. updateConfig rebuilds the categories when the
 * territory changes.
 */
package com.samsung.kidsplay.pojo;

import android.text.TextUtils;
import android.util.Log;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.rest.models.BCVideoCategory;
import com.samsung.kidsplay.rest.models.BrightCoveConfig;
import com.samsung.kidsplay.rest.models.Video;
import com.samsung.kidsplay.rest.models.VideoCategories;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.webapis.BrightCoveConfigAPI;
import com.samsung.kidsplay.webapis.BrightCoveVideosAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public enum VideoCatalog {
    INSTANCE;

    private static final String TAG = VideoCatalog.class.getSimpleName();
    /**
     * Kept so updateConfig can rebuild categories for another territory; updateConfig does nothing
     * while it is null.
     */
    private BrightCoveConfig mConfig;
    private List<VideoCategory> mVideoCategories;
    /**
     * Only stored and returned; never derived from the category list.
     */
    private int mVideoCategoryCount;

    private String mCurrentTerritory;
    private static final String zh_cn = "zh-cn";
    private static final String zh_CN = "zh_CN";
    private static final String LOCALIZED_NAME_ = "localized_name_";

    /**
     * Returns a read-only view of the live list, or null before any categories were set.
     */
    public List<VideoCategory> getVideoCategories() {
        if (mVideoCategories != null)
            return Collections.unmodifiableList(mVideoCategories);
        return null;
    }

    public void setVideoCategories(List<VideoCategory> videoCategories) {
        mVideoCategories = videoCategories;
    }

    /**
     * Runs once, when the enum constant is first used, and registers this instance with the
     * application component's injector.
     */
    VideoCatalog() {
        SKApplication.getInstance().getAppComponent().inject(this);
    }

    public synchronized void load() {
        // A request starts only while no categories exist, so each call made before categories are
        // set starts another one.
        if(getVideoCategories() == null || getVideoCategories().isEmpty()) {
            Ln.v( "load...");
            new BrightCoveConfigAPI().get();
        }
    }

    /**
     * Returns the first category whose trimmed id equals catId, or null when none matches or
     * nothing is built.
     */
    public VideoCategory lookUpCategory(String catId) {
        VideoCategory cat = null;
        if (hasContent()) {
            for (VideoCategory inCat : mVideoCategories) {
                if (inCat.getId().equals(catId)) {
                    cat = inCat;
                    break;
                }
            }
        }
        return cat;
    }

    private boolean hasContent() {
        boolean hasContent = false;
        if (mVideoCategories != null && !mVideoCategories.isEmpty()) {
            hasContent = true;
        }
        return hasContent;
    }

    /**
     * True only when the list exists and no category still has a null video list. An empty list
     * counts as loaded and a null one does not. Three categories with one unfilled give false.
     */
    public boolean isLoaded() {
        if (mVideoCategories != null) {
            boolean containsIncompleteCats = false;
            for (VideoCategory cat : mVideoCategories) {
                if (cat.getVideos() == null) {
                    containsIncompleteCats = true;
                    break;
                }
            }
            return !containsIncompleteCats;
        }
        return false;
    }

    /**
     * Counts filled categories, not videos: three categories with two filled returns 2.
     */
    public int size() {
        int count = 0;
        if (mVideoCategories != null) {
            for (VideoCategory cat : mVideoCategories) {
                if (cat.getVideos()!= null) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Stores the list on the first category whose id equals playlistId; an unknown id is ignored.
     * Ids are trimmed when built, so playlistId must match the trimmed form. An empty list still
     * marks the category loaded.
     */
    public void setVideoCategoryData(String playlistId, List<Video> videoList) {
        if(mVideoCategories == null) {
            Ln.e(TAG, " video category is null");
            return;
        }
        for(int i = 0; i < mVideoCategories.size() ; i++ ) {
            if(mVideoCategories.get(i).getId().equals(playlistId)) {
                mVideoCategories.get(i).setVideos(videoList);
                break;
            }
        }
    }

    public int getVideoCategoryCount() {
        return mVideoCategoryCount;
    }

    public void setVideoCategoryCount(int videoCategoryCount) {
        mVideoCategoryCount = videoCategoryCount;
    }

    public Video getVideo(String videoId) {
        if (TextUtils.isEmpty(videoId)) { return null; }
        Video video = null;
        // Returns null until every category is filled, even if the wanted video already sits in a
        // filled one; otherwise the first match in category order wins.
        if (isLoaded()) {
            if (hasContent()) {
                for (VideoCategory cat : mVideoCategories) {
                    Video inVideo = cat.getVideo(videoId);
                    if (inVideo != null) {
                        video = inVideo;
                        break;
                    }
                }
            }
        }
        return  video;
    }
    /**
     * Removes, in place from the caller's list, each video that shouldShowThisVideo rejects for
     * the given groups; with no groups nothing is removed.
     */
    public void filterVideoList(List<String> accountUserGroups, List<Video> videoList) {
        if (accountUserGroups == null  || accountUserGroups.isEmpty()) {
            Ln.w("filterVideoList account user groups are empty... do nothing");
            return;
        }
        if (videoList == null || videoList.isEmpty()) {
            Ln.w("filterVideoList video list is null or empty... do nothing");
            return;
        }
        // Walking from the end means removing index i never shifts an element still to be checked.
        for (int i = videoList.size() - 1; i >= 0; i--) {
            Video video = videoList.get(i);
            if (!video.shouldShowThisVideo(accountUserGroups)) {
                videoList.remove(i);
                Ln.i("filterVideoList() removing: "+video.getName());
            }
        }
    }

    public void setConfig(BrightCoveConfig config, String territory) {
        // Names are rewritten first because fetchEachCategoryPlaylist copies each category's
        // localized names.
        modifyLocalizeNames(config);
        mConfig = config;

        // fall back to "US" when the territory is unknown
        if(TextUtils.isEmpty(territory) || !config.getTerritoryVideoCategoriesMap().containsKey(territory)) {
            mCurrentTerritory = "US";
        }else {
            mCurrentTerritory = territory;
        }
        // If US is missing too this yields null, and the previous categories are left as they
        // were.
        VideoCategories videoCategories = config.getTerritoryVideoCategoriesMap().get(mCurrentTerritory);
        fetchEachCategoryPlaylist(videoCategories);
    }

    /* for multi language, all localize names are stored in custom fields, so that take them from custom fields
     */
    private void modifyLocalizeNames(BrightCoveConfig config) {
        // Edits the config in place. Each custom field key loses its localized_name_ prefix, so
        // localized_name_fr becomes fr, and any key containing zh-cn becomes zh_CN. Keys without
        // the prefix are copied unchanged; when two keys end up equal, the one iterated last wins.
        Map<String, VideoCategories> territoryVideoCategoriesMap = config.getTerritoryVideoCategoriesMap();
        if(territoryVideoCategoriesMap != null && territoryVideoCategoriesMap.size() > 0) {
            for(Map.Entry<String, VideoCategories> addConfig : territoryVideoCategoriesMap.entrySet()) {
                VideoCategories videoCategories = addConfig.getValue();
                List<BCVideoCategory> bcVideoCategories = videoCategories.getCategories();
                if(bcVideoCategories != null && bcVideoCategories.size() > 0) {
                    for(BCVideoCategory bcVideoCategory : bcVideoCategories) {
                        Map<String, String> localizedNames = bcVideoCategory.getLocalizedNames();
                        for(Map.Entry<String, String> customField :  bcVideoCategory.getCustom_fields().entrySet()) {
                            String key = customField.getKey();
                            String localizedKey = key.replace(LOCALIZED_NAME_, "");
                            if(localizedKey.contains(zh_cn)) localizedKey = zh_CN;
                            localizedNames.put(localizedKey, customField.getValue());
                        }
                        bcVideoCategory.setLocalizedNames(localizedNames);
                    }
                }
            }
            config.setTerritories(territoryVideoCategoriesMap);
        }
    }

    /* for every category, fetch playlist via BrightCove API*/
    private void fetchEachCategoryPlaylist(VideoCategories videoCategories) {
        if(videoCategories == null) return;
        List<BCVideoCategory> bcVideoCategories = videoCategories.getCategories();
        if(bcVideoCategories == null || bcVideoCategories.size() <= 0) {
            return;
        }
        // Fresh categories start with null video lists, so isLoaded turns false until every
        // playlist has been stored; a null or empty category list returns early, keeping the old
        // ones.
        int videoCatCount = bcVideoCategories.size();
        List<VideoCategory> videoCategoryList = new ArrayList<>();
        for(BCVideoCategory videoCategory : bcVideoCategories) {
            VideoCategory category = new VideoCategory(videoCategory.getDestplaylist(), videoCategory.getName(), videoCategory.getLocalizedNames());
            videoCategoryList.add(category);
        }
        setVideoCategories(videoCategoryList);
        //fetch every category with specific id&range
        for(VideoCategory videoCategory : videoCategoryList) {
            String name = videoCategory.getName();
            String id = videoCategory.getId();
            Log.v(TAG, "BrightCove categoryName: " + name + " playlistId: " + id);
            new BrightCoveVideosAPI().apply("YOUR_BRIGHTCOVE_POLICY_KEY".trim(), "YOUR_BRIGHTCOVE_ACCOUNT_ID".trim(), videoCategory.getId(),"0", "20", videoCatCount);
        }
    }

    /* Update configure on runtime to get the proper language playlist*/
    public synchronized void updateConfig(String territory) {
        // A change to territory replaces mCurrentTerritory even when the map has no entry for it; the
        // previous categories then stay in place.
        if (mConfig != null && !TextUtils.isEmpty(mCurrentTerritory)) {
            // Acts only on a real change of territory, and unlike setConfig it has no US fallback.
            if (!TextUtils.isEmpty(territory) && !mCurrentTerritory.equals(territory)) {
                mCurrentTerritory = territory;
                //update category playlist with current language
                if (mConfig.getTerritoryVideoCategoriesMap().containsKey(mCurrentTerritory)) {
                    fetchEachCategoryPlaylist(mConfig.getTerritoryVideoCategoriesMap().get(mCurrentTerritory));
                }
            }
        }
    }
}
