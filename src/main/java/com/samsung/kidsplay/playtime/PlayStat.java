package com.samsung.kidsplay.playtime;

/** Encapsulates common PlaySession data for consumption such as the play summary screen */
abstract public class PlayStat {
    String id;
    String name;
    long timePlayed; //Time played in seconds
    long startTime; //Start time of a stat

    /**
     * The constructor takes startTime before timePlayed, which is the reverse of the field order.
     */
    public PlayStat(String id, String name, long startTime, long timePlayed) {
        this.id = id;
        this.name = name;
        this.startTime = startTime;
        this.timePlayed = timePlayed;
    }

    public long getTimePlayed() {
        return timePlayed;
    }

    /**
     * The value is added as given, so a negative value lowers timePlayed.
     */
    public void addTimePlayed(long seconds) {
        timePlayed += seconds;
    }

    public void setStartTime(long seconds) {
        this.startTime = seconds;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * All three type flags are false here. Since PlayStat is abstract, a subclass decides the
     * kind.
     */
    public boolean isVideo() {
        return false;
    }

    public boolean isCatalogApp() {
        return false;
    }

    public boolean isDeviceApp() {
        return false;
    }
}
