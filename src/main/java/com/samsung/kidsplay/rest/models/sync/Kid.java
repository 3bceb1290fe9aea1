/*
 * Models one child profile that is sent and received in sync requests: age and media filters,
 * per-type limits, avatar and photo ids, a playlist state, whitelisted app packages and a recently
 * watched list. Most members are plain accessors. The logic sits in the list helpers, which create
 * their lists lazily, and in the conversions between player, stored and app video types.
 * setFilters copies a FilterData in one call, and setAvatarImage draws the avatar using the
 * clamped thumbnail id.
 */
package com.samsung.kidsplay.rest.models.sync;

import android.text.TextUtils;
import android.widget.ImageView;

import com.google.gson.annotations.SerializedName;
import com.samsung.kidsplay.catalog.FilterData;
import com.samsung.kidsplay.onboarding.AvatarIcons;
import com.samsung.kidsplay.playtime.PlayListState;
import com.samsung.kidsplay.rest.models.Video;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.utils.ProfilePhotoUtils;

import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * POJO object used by GSON when sending / receiving sync requests.
 */
public class Kid implements Serializable {

    /**
     * Read only by addRecentlyWatchedVideo, which drops the last entry when more than 40 are
     * stored before adding the new one, so the list can reach 41.
     */
    private static final int MAX_RECENTLY_WATCHED_VIDEOS_LIMIT = 40;

    private long createdAt;

    private int filterAgeMin;

    private int filterAgeMax;

    private int videosLimit;

    private boolean bTotalLimitEnabled;

    private boolean bFunVideosLocked;

    private String avatar;

    /**
     * Gson reads and writes this list under the JSON key recentlyWatchedVids rather than the field
     * name. The list may be null, and the helpers treat null like an empty list.
     */
    @SerializedName("recentlyWatchedVids")
    private List<RecentlyWatchedVideo> recentlyWatchedVideos;

    private List<String> whitelistedPackages;

    private int totalLimit;

    private String id;

    /**
     * Declared as Object while setT takes a long, so a value stored through setT comes back from
     * getT as a boxed Long.
     */
    private Object t;

    private List<String> filterSubjects;

    private int booksLimit;

    private int photoId;

    private String name;

    private int age;

    private List<String> filterMediaTypes;

    private int gamesLimit;

    private int thumbnailId = 0;

    private PlayListState playListState;

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public int getFilterAgeMin() {
        return filterAgeMin;
    }

    public void setFilterAgeMin(int filterAgeMin) {
        this.filterAgeMin = filterAgeMin;
    }

    public int getFilterAgeMax() {
        return filterAgeMax;
    }

    public void setFilterAgeMax(int filterAgeMax) {
        this.filterAgeMax = filterAgeMax;
    }

    public int getVideosLimit() {
        return videosLimit;
    }

    public void setVideosLimit(int videosLimit) {
        this.videosLimit = videosLimit;
    }

    public boolean getBTotalLimitEnabled() {
        return bTotalLimitEnabled;
    }

    public void setBTotalLimitEnabled(boolean bTotalLimitEnabled) {
        this.bTotalLimitEnabled = bTotalLimitEnabled;
    }

    public boolean isFunVideosLocked() {
        return bFunVideosLocked;
    }

    public void setFunVideosLocked(boolean bFunVideosLocked) {
        this.bFunVideosLocked = bFunVideosLocked;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * True only for a non-null, non-empty list; the other helpers call it before iterating.
     */
    public boolean hasRecentlyWatchedVideos() {
        return recentlyWatchedVideos != null && !recentlyWatchedVideos.isEmpty();
    }

    /**
     * Builds a new list on every call, copying id, name, thumbnail and tags from each stored entry
     * in order; the stored myStuff flag is not carried over. Adding or removing items in the
     * result leaves the stored list unchanged, and the result is an empty list, not null, when
     * nothing is stored.
     */
    public List<Video> getRecentlyWatchedVideos() {
        List<Video> list = new ArrayList<Video>();
        if (hasRecentlyWatchedVideos()) {
            for (RecentlyWatchedVideo vid : recentlyWatchedVideos) {
                Video video = new Video();
                video.setId(vid.getVideoId());
                video.setName(vid.getName());
                video.setThumbnail(vid.getThumbnail());
                video.setTags(vid.getTags());
                list.add(video);
            }
        }
        return list;
    }

    public void setRecentlyWatchedVideos(List<RecentlyWatchedVideo> recentlyWatchedVideos) {
        this.recentlyWatchedVideos = recentlyWatchedVideos;
    }

    /**
     * Stores the player video as the newest entry and returns true; it returns false only for a
     * null argument. Example: with 40 stored entries and no match, nothing is dropped and the list
     * grows to 41. With 41 stored and one match, the match is removed, leaving 40, so again
     * nothing is dropped and the list ends at 41.
     */
    public boolean addRecentlyWatchedVideo(com.brightcove.player.model.Video bcVideo) {
        if (bcVideo == null)
            return false;

        RecentlyWatchedVideo video = new RecentlyWatchedVideo();
        video.setVideoId(bcVideo.getId());
        video.setName(bcVideo.getName());
        // The thumbnail property is kept, as its string form, only when it is a URI; any other
        // type leaves the thumbnail unset.
        final Object thumbnail = bcVideo.getProperties().get("thumbnail");
        if (thumbnail != null) {
            if (thumbnail instanceof URI)
                video.setThumbnail(((URI) thumbnail).toString());
        }
        // The tags property is stored after a raw cast to ArrayList; a missing property leaves
        // tags null.
        video.setTags((ArrayList) bcVideo.getProperties().get("tags"));
        video.setMyStuff(true);

        // Removes the earlier entry with the same video id, compared ignoring case, so a rewatched
        // video moves to the front instead of appearing twice. The break ends the loop right after
        // the removal, before the iterator runs over the changed list.
        if (hasRecentlyWatchedVideos()) {
            for (RecentlyWatchedVideo vid : recentlyWatchedVideos) {
                if (vid.getVideoId().equalsIgnoreCase(bcVideo.getId())) {
                    recentlyWatchedVideos.remove(vid);
                    break;
                }
            }
        } else {
            // Reached when the list is null or empty; in either case a fresh ArrayList is used
            // from here on.
            recentlyWatchedVideos = new ArrayList<RecentlyWatchedVideo>();
        }

        // Drop the oldest recently watched if reached the max number of allowed
        if (recentlyWatchedVideos.size() > MAX_RECENTLY_WATCHED_VIDEOS_LIMIT) {
            // The tail holds the oldest entry because each new entry is inserted at index 0.
            recentlyWatchedVideos.remove(recentlyWatchedVideos.size() - 1);
        }

        recentlyWatchedVideos.add(0, video);

        return true;
    }

    public List<String> getWhitelistedPackages() {
        return whitelistedPackages;
    }

    public void setWhitelistedPackages(List<String> whitelistedPackages) {
        this.whitelistedPackages = whitelistedPackages;
    }

    /**
     * Adds the package unless it is null, empty or already present (compared case-sensitively),
     * and returns true only when the list grew. Example: with [a, b], adding b returns false, and
     * adding c gives [a, b, c].
     */
    public boolean addWhitelistedPackage(String appPackage) {
        if (TextUtils.isEmpty(appPackage))
            return false;

        // Created lazily, so a profile whose list is null can still take packages.
        if (whitelistedPackages == null)
            whitelistedPackages = new ArrayList<String>();

        if (whitelistedPackages.isEmpty()) {
            whitelistedPackages.add(appPackage);
            return true;
        }

        boolean bExists = false;
        for (String whitelistedPkg : whitelistedPackages) {
            if (appPackage.equals(whitelistedPkg)) {
                bExists = true;
                break;
            }
        }
        if (!bExists) {
            whitelistedPackages.add(appPackage);
            return true;
        }

        return false;
    }

    /**
     * Removes the first entry equal to the package and returns true. It returns false for a null
     * or empty argument, a null or empty list, or a package that is not present. The list is never
     * set back to null, even when its last entry is removed.
     */
    public boolean removeWhitelistedPackage(String appPackage) {
        if (TextUtils.isEmpty(appPackage))
            return false;
        if (whitelistedPackages == null || whitelistedPackages.isEmpty())
            return false;
        // -1 means not found. Removal is done by index after the loop, so the list is never
        // changed while it is being scanned.
        int foundAt = -1;
        int size = whitelistedPackages.size();
        for (int i = 0; i < size; i++) {
            if (whitelistedPackages.get(i).equals(appPackage)) {
                foundAt = i;
                break;
            }
        }
        if (foundAt >= 0) {
            whitelistedPackages.remove(foundAt);
            return true;
        }
        return false;
    }

    public int getTotalLimit() {
        return totalLimit;
    }

    public void setTotalLimit(int totalLimit) {
        this.totalLimit = totalLimit;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public List<String> getFilterSubjects() {
        return filterSubjects;
    }

    public void setFilterSubjects(List<String> filterSubjects) {
        this.filterSubjects = filterSubjects;
    }

    public int getBooksLimit() {
        return booksLimit;
    }

    public void setBooksLimit(int booksLimit) {
        this.booksLimit = booksLimit;
    }

    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public List<String> getFilterMediaTypes() {
        return filterMediaTypes;
    }

    public void setFilterMediaTypes(List<String> filterMediaTypes) {
        this.filterMediaTypes = filterMediaTypes;
    }

    public int getGamesLimit() {
        return gamesLimit;
    }

    public void setGamesLimit(int gamesLimit) {
        this.gamesLimit = gamesLimit;
    }

    @Override
    public String toString() {
        // Leaves out createdAt, the recently watched list, thumbnailId and playListState, so two
        // profiles that differ only in those fields print the same.
        return "ClassPojo [filterAgeMin = " + filterAgeMin + ", filterAgeMax = " + filterAgeMax + ", videosLimit = " + videosLimit + ", bTotalLimitEnabled = " + bTotalLimitEnabled + ", bFunVideosLocked = " + bFunVideosLocked + ", avatar = " + avatar + ", whitelistedPackages = " + whitelistedPackages + ", totalLimit = " + totalLimit + ", id = " + id + ", t = " + t + ", filterSubjects = " + filterSubjects + ", booksLimit = " + booksLimit + ", photoId = " + photoId + ", name = " + name + ", age = " + age + ", filterMediaTypes = " + filterMediaTypes + ", gamesLimit = " + gamesLimit + "]";
    }

    /**
     * Clamps a negative id to 0 and writes the 0 back to the field, so reading it has a side
     * effect: for example, -3 becomes 0 and stays 0 afterwards.
     */
    public int getThumbnailId() {
        if (thumbnailId < 0)
            thumbnailId = 0;
        return thumbnailId;
    }

    public void setThumbnailId(int thumbnailId) {
        this.thumbnailId = thumbnailId;
    }

    /**
     * A null view is ignored. The id from getThumbnailId is never negative, so the range check
     * rejects only ids at or past the length of AvatarIcons.mThumbnailNo; those are logged as a
     * warning and no image is set.
     */
    public void setAvatarImage(ImageView imageView) {
        if (imageView == null)
            return;

        int avatarId = getThumbnailId();

        if (avatarId >= 0 && avatarId < AvatarIcons.mThumbnailNo.length)
            ProfilePhotoUtils.setImageView(avatarId, ProfilePhotoUtils.get(id), imageView, true);
        else
            Ln.w("setAvatar avatarId " + avatarId + " is invalid. Not setting avatar image...");

    }

    public PlayListState getPlayListState() {
        return playListState;
    }

    public void setPlayListState(PlayListState playListState) {
        this.playListState = playListState;
    }

    /**
     * Copies the age range, media types, skill subjects and fun-video lock in one call; a null
     * filter leaves every filter field as it was. The setters keep the returned lists without
     * copying them.
     */
    public void setFilters(FilterData filterData) {
        if (filterData != null) {
            setFilterAgeMin(filterData.getMinAge());
            setFilterAgeMax(filterData.getMaxAge());
            setFilterMediaTypes(filterData.getMediaTypes());
            setFilterSubjects(filterData.getSkillSubjects());
            setFunVideosLocked(filterData.funVideosLocked());
        }
    }
}
