/*
 * One play record, either an app session keyed by appId or a video session with id, title,
 * thumbnail and subject area. Both constructors use init for the shared id, kid, start and elapsed
 * fields. isVideoSession and isAppSession report which of those two fields is non-empty, and the
 * device id and subject area can also be set after construction.
 */
package com.samsung.kidsplay.playtime;

import android.text.TextUtils;

public class PlaySession {
    private String _id;           // Session Id
    private String appId;         // Catalog app id or device app package name

    private String vid;           // Video Id
    private String v_name;        // Video Title
    private String v_thumbnail;   // Thumbnail url

    private String kid_id;
    private long s;               // Start time
    private long e;               // Elapsed time
    private String device_id;
    private String subject_area;

    /**
     * The video fields stay null, so isVideoSession returns false for this form.
     */
    PlaySession(String id, String kidId, long start, long elapsed, String appId) {
        init(id, kidId, start, elapsed);

        this.appId = appId;
    }

    /**
     * appId stays null here, which is why a catalog lookup for a video session falls through to
     * the video branch.
     */
    PlaySession(String id, String kidId, long start, long elapsed,
                String vid, String v_name, String v_thumbnail, String subjArea) {
        init(id, kidId, start, elapsed);

        this.vid = vid;
        this.v_name = v_name;
        this.v_thumbnail = v_thumbnail;
        if (subjArea != null)
            this.subject_area = subjArea;
    }

    /**
     * Sets the fields that both session forms share.
     */
    private void init(String id, String kidId, long start, long elapsed) {
        this._id = id;
        this.kid_id = kidId;
        this.s = start;
        this.e = elapsed;
    }

    public String getId() {
        return _id;
    }

    public String getKidId() {
        return kid_id;
    }

    public String getAppId() {
        return appId;
    }

    public long getStartTime() {
        return s;
    }

    public long getElapsedTime() {
        return e;
    }

    public String getDeviceId() {
        return device_id;
    }
    public void setDeviceId(String deviceId) {
        device_id = deviceId;
    }

    public String getVideoId() {
        return vid;
    }
    public String getVideoName() {
        return v_name;
    }
    public String getVideoThumbUrl() {
        return v_thumbnail;
    }
    /**
     * A null or empty video id both count as not a video session.
     */
    public boolean isVideoSession() {
        return !TextUtils.isEmpty(vid);
    }
    public boolean isAppSession() {
        return !TextUtils.isEmpty(appId);
    }
    public String getSubjectArea() {
        return subject_area;
    }
    public void setSubjectArea(String subject) {
        this.subject_area = subject;
    }
}
