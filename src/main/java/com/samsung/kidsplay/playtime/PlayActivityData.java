/*
 * Builds a summary of a kid's cached play sessions from a start boundary onward: per-skill
 * weights, their grand total, total seconds played, and one PlayStat per distinct catalog app,
 * device app or video. The static getPlayActivityData walks the sessions and classifies each one.
 * For catalog apps and videos it calls the skill helpers, then adds the elapsed time to the total
 * and merges a stat through the matching add*Time method. Device apps add time but no skills. The
 * boundary helpers return local-time epoch seconds, which are compared directly with session start
 * times.
 */
package com.samsung.kidsplay.playtime;

import android.text.TextUtils;

import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.appmanager.AppManager;
import com.samsung.kidsplay.appmanager.DeviceApp;
import com.samsung.kidsplay.catalog.CatalogMgr;
import com.samsung.kidsplay.catalog.Skill;
import com.samsung.kidsplay.rest.models.CatalogItem;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.utils.Ln;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Returns the following portions of child activity data:
 *
 * - List of all skills (weighted)
 * - total play time
 *
 */

public class PlayActivityData {

    private static final long DAY_IN_SECONDS = (24 * 3600);

    /**
     * Starts from CatalogItem.initWeightedSkills; addAppSkills needs this list to have the same
     * size and order as each app's skill list.
     */
    List<CatalogItem.WeightedSkill> weightedSkills = CatalogItem.initWeightedSkills();

    /**
     * Running sum of every weight value added to any skill entry.
     */
    long totalSkills = 0;
    // total elapsed time in seconds
    long totalTime = 0;

    /**
     * At most one stat per id within each kind; the add*Time methods merge repeats.
     */
    List<PlayStat> statsList = new ArrayList<>();

    public PlayActivityData() {

    }

    // get skills list
    public List<CatalogItem.WeightedSkill> getWeightedSkills() {
        return weightedSkills;
    }

    /**
     * Returns a new list on each call, but it holds the same entry objects as weightedSkills.
     */
    public List<CatalogItem.WeightedSkill> getWeightedNonZeroSkills() {
        List<CatalogItem.WeightedSkill> nonZeroWeightList = new ArrayList<>();

        for (CatalogItem.WeightedSkill skill: weightedSkills) {
            if ( skill.weightedValue > 0 ) {
                nonZeroWeightList.add(skill);
            }
        }

        return nonZeroWeightList;
    }

    // get total skills
    public long getTotalSkills() {
        return totalSkills;
    }

    public void addToTotal(long value) {
        this.totalSkills += value;
    }


    // getting total time in seconds
    public long getTotalTimeSecs() {
        return totalTime;
    }

    public void addToTotalTime(long value) {
        this.totalTime += value;
    }

    /**
     * Looks for a match only among catalog stats. A match gets its seconds added and its start
     * time replaced by timeStart; otherwise a new AppStat is appended.
     */
    public void addAppTime(CatalogItem anApp, long timeSecs, long timeStart) {
        if (anApp == null) {
            Ln.e("addAppTime invalid app");
            return;
        }

        boolean foundInList = false;
        for (PlayStat stat : statsList) {
            if (stat.isCatalogApp()) {
                if (stat.id.equals(anApp.getAppId())) {
                    stat.addTimePlayed(timeSecs);
                    stat.setStartTime(timeStart);
                    foundInList = true;
                    break;
                }
            }
        }

        if (!foundInList) {
            statsList.add(new AppStat(anApp, timeStart, timeSecs));
        }
    }

    /**
     * Same merge as addAppTime, limited to device-app stats and matched by package name.
     */
    public void addDeviceAppTime(DeviceApp anApp, long timeSecs, long timeStart) {
        if (anApp == null) {
            Ln.e("addWhitelistedAppTime invalid app");
            return;
        }

        boolean foundInList = false;
        for (PlayStat stat : statsList) {
            if (stat.isDeviceApp()) {
                if (stat.id.equals(anApp.packageName)) {
                    stat.addTimePlayed(timeSecs);
                    stat.setStartTime(timeStart);
                    foundInList = true;
                    break;
                }
            }
        }

        if (!foundInList) {
            statsList.add(new DeviceAppStat(anApp, timeStart, timeSecs));
        }
    }

    /**
     * Same merge, limited to video stats and matched by the session id.
     */
    public void addVideoTime(PlaySession videoSession, long timeSecs, long timeStart) {
        if (videoSession == null) {
            Ln.e("addVideoTime invalid videosession");
            return;
        }

        boolean foundInList = false;
        for (PlayStat stat : statsList) {
            if (stat.isVideo()) {
                if (stat.id.equals(videoSession.getId())) {
                    stat.addTimePlayed(timeSecs);
                    stat.setStartTime(timeStart);
                    foundInList = true;
                    break;
                }
            }
        }

        if (!foundInList) {
            statsList.add(new VideoStat(videoSession, timeStart, timeSecs));
        }
    }

    public List<PlayStat> getStats() {
        return statsList;
    }


    public static long startOfToday() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        // Calendar fields are cleared to local midnight, then milliseconds are converted to epoch
        // seconds.
        return today.getTimeInMillis() / 1000L;
    }

    public static long startOfWeek() {
        Calendar now = Calendar.getInstance();
        // days since Sunday (DAY_OF_WEEK is 1-based)
        int dayOfWeek = now.get(Calendar.DAY_OF_WEEK) - 1;

        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);

        return (now.getTimeInMillis() / 1000L) - (dayOfWeek * DAY_IN_SECONDS);
    }

    public static long startOfMonth() {
        Calendar now = Calendar.getInstance();
        // Example: on the 15th, 14 days are subtracted from today's midnight.
        int dayOfMonth = now.get(Calendar.DATE) - 1;

        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);

        return (now.getTimeInMillis() / 1000L) - (dayOfMonth * DAY_IN_SECONDS );
    }

    /**
     * Build the activity data from the child play sessions cached in
     * the AccountMgr instance.
     *
     * @param kid kid whose sessions are collected
     * @param startDate start date of activity time range
     * @return the collected activity data
     */
    private static PlayActivityData getPlayActivityData(Kid kid, long startDate) {

        // Sessions come from the AccountMgr cache for this kid; the list is assumed to be
        // non-null.
        List<PlaySession> childPlaySessions =  AccountMgr.INSTANCE.getChildSessions(kid.getId());

        int numSessions = childPlaySessions.size();

        PlayActivityData playActivityData = new PlayActivityData();
        // Walks from the last session to the first. Each merge overwrites the stat's start time,
        // so a stat keeps the start time of the lowest-index session that matched it.
        for (int index=numSessions-1; index >= 0; --index) {
            PlaySession aSession = childPlaySessions.get(index);

            // update summary data
            // only add app usage data if elapsed time > 0
            boolean withinDateRange = (aSession.getStartTime() >= startDate && aSession.getElapsedTime() > 0);
            // Both conditions must hold: a session that is in range but has zero elapsed time is
            // skipped.
            if (withinDateRange) {
                // The catalog is checked first. A device-app lookup happens only when the id is
                // not in the catalog and is non-empty, and a session is treated as video only when
                // its app id is empty.
                CatalogItem anApp = CatalogMgr.INSTANCE.getAppById(aSession.getAppId());
                if (anApp != null) {
                    addAppSkills(playActivityData, anApp, aSession);
                    playActivityData.addToTotalTime(aSession.getElapsedTime());
                    playActivityData.addAppTime(anApp, aSession.getElapsedTime(), aSession.getStartTime());
                }
                else if(!TextUtils.isEmpty(aSession.getAppId())) {
                    // app not in catalog, maybe a device app?
                    DeviceApp deviceApp = AppManager.INSTANCE.getWhiteListedAppInfo(aSession.getAppId());
                    // A whitelisted device app adds time and a stat but no skill weight.
                    if (deviceApp != null) {
                        playActivityData.addToTotalTime(aSession.getElapsedTime());
                        playActivityData.addDeviceAppTime(deviceApp, aSession.getElapsedTime(), aSession.getStartTime());
                    }
                }
                else if (aSession.isVideoSession()){
                    // it's a video session.
                    addVideoSkills(playActivityData, aSession);
                    playActivityData.addToTotalTime(aSession.getElapsedTime());
                    playActivityData.addVideoTime(aSession, aSession.getElapsedTime(), aSession.getStartTime());
                }
                else {
                    Ln.e("getActivityData(): ERROR: app " + aSession.getAppId() + " NOT FOUND");
                }
            }
        }

        return playActivityData;
    }

    /**
     * Returns early when the data is missing, the video id is empty, or no skill can be built from
     * the session.
     */
    private static void addVideoSkills(PlayActivityData activityData, PlaySession videoSession) {
        if (activityData == null || activityData.getWeightedSkills() == null || videoSession == null) {
            Ln.e("addVideoSkills invalid weightedSkills or invalid video session");
            return;
        }

        if (TextUtils.isEmpty(videoSession.getVideoId())) {
            Ln.w("addVideoSkills invalid video session id");
            return;
        }

        Skill videoSkill = VideoStat.buildVideoSkill(videoSession);
        if (videoSkill == null) {
            Ln.v("addVideoSkills - video " + videoSession.getVideoId() + " doesn't have skill");
            return;
        }

        List<CatalogItem.WeightedSkill> weightedSkillList = activityData.getWeightedSkills();
        final int weightedSkillCount = weightedSkillList.size();

        for(int i = 0; i < weightedSkillCount; i++) {
            CatalogItem.WeightedSkill weightedSkill = weightedSkillList.get(i);

            // Every entry whose type matches the video's skill type gets the weight.
            if(weightedSkill.skill.type.equals(videoSkill.type)) {
                Ln.i("addVideoSkills video " + videoSession.getVideoName()
                        + " -> MATCH skill " + videoSkill.type);

                // The video weight is the elapsed time multiplied by the number of entries, not by
                // a rating. For example, 300 s with a 6-entry list gives 1800.
                long weightValue = videoSession.getElapsedTime() * weightedSkillCount;
                weightedSkill.addValue(weightValue);

                // add to total
                activityData.addToTotal(weightValue);
            }
        }
    }

    /**
     * Adds weight position by position, pairing app skill i with weighted entry i.
     */
    private static void addAppSkills(PlayActivityData activityData, CatalogItem anApp, PlaySession aSession) {
        if (activityData == null || activityData.getWeightedSkills() == null || anApp == null ) {
            Ln.e("addAppSkills invalid weightedSkills or invalid app");
            return;
        }

        // getting weighted skills list
        List<CatalogItem.WeightedSkill> weightedSkillList = activityData.getWeightedSkills();

        // get an app's skills list
        List<Skill> appSkills = anApp.getSkills(true);
        if (appSkills == null) {
            Ln.e("addAppSkills invalid appSkills list");
            return;
        }

        // get both skill list counts, should be the same
        final int weightedSkillCount = weightedSkillList.size();
        final int appSkillCount = appSkills.size();

        // If the sizes differ, no skills are added for this session; the caller still adds its
        // time.
        if (appSkillCount != weightedSkillCount) {
            Ln.e("addAppSkills lists of different size weightedSkillCount "
                    + weightedSkillCount + " appSkillCount " + appSkillCount);
            return;
        }

        // add each rated app skill to the weighted skill at the same position
        for(int i = 0; i < appSkillCount; i++) {

            // Ratings of zero or below add nothing.
            int subSkillScale = appSkills.get(i).rating;
            if (subSkillScale > 0 ) {

                // Example: 120 s at rating 3 adds 360 to entry i and to totalSkills.
                long weightValue = aSession.getElapsedTime() * subSkillScale;
                weightedSkillList.get(i).addValue(weightValue);

                // add to total
                activityData.addToTotal(weightValue);
            }
        }

    }

    /**
     * Get today's activity data
     *
     * @param kid specifies kid by its kid ID
     */
    public static PlayActivityData getPlayActivityDataForToday(Kid kid) {
        // The boundary is local midnight today.
        return getPlayActivityData(kid, startOfToday());
    }

    /**
     * Get this week's activity data
     *
     * @param kid specifies kid by its kid ID
     */
    public static PlayActivityData getPlayActivityDataForThisWeek(Kid kid) {
        // The boundary is the most recent Sunday midnight.
        return getPlayActivityData(kid, startOfWeek());
    }
}
