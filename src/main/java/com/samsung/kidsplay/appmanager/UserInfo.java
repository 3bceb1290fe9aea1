package com.samsung.kidsplay.appmanager;

/**
 * Simple class representing the settings related for user profile
 */
public class UserInfo {
    public String id;
    public String name;
    public int age;
    public int avatar;
    /**
     * The total limit is on by default; every other field starts at its Java default.
     */
    public boolean bTotalLimitEnabled = true;
    public boolean bFunVideosLocked;
    public int gamesLimit;
    public int videosLimit;
    public int booksLimit;
    public int totalLimit;
}
