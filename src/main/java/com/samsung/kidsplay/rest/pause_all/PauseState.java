/*
 * Holds one kid's pause record as plain fields with getters and setters: a paused flag, a delay in
 * seconds, acknowledged and total device counts, kid and pause ids, and two long timestamps. No
 * method computes or cross-checks anything.
 */
package com.samsung.kidsplay.rest.pause_all;

public class PauseState {

    private boolean bPaused;

    /**
     * Kept as int seconds; convert with a long factor such as 1000L when turning it into
     * milliseconds.
     */
    private int delaySeconds;

    /**
     * Nothing ties this count to kid_device_count_total, so callers comparing them must handle
     * acknowledged above total, or a total of zero.
     */
    private int kid_device_count_acknowledged;

    private int kid_device_count_total;

    private String kid_id;

    /**
     * now and start are raw longs with no unit enforced here; any elapsed-time arithmetic between
     * them is left to callers.
     */
    private long now;

    private String pause_id;

    private long start;

    public boolean isbPaused() {
        return bPaused;
    }

    public void setbPaused(boolean bPaused) {
        this.bPaused = bPaused;
    }

    public int getDelaySeconds() {
        return delaySeconds;
    }

    public void setDelaySeconds(int delaySeconds) {
        this.delaySeconds = delaySeconds;
    }

    public int getKid_device_count_acknowledged() {
        return kid_device_count_acknowledged;
    }

    public void setKid_device_count_acknowledged(int kid_device_count_acknowledged) {
        this.kid_device_count_acknowledged = kid_device_count_acknowledged;
    }

    public int getKid_device_count_total() {
        return kid_device_count_total;
    }

    public void setKid_device_count_total(int kid_device_count_total) {
        this.kid_device_count_total = kid_device_count_total;
    }

    public String getKid_id() {
        return kid_id;
    }

    public void setKid_id(String kid_id) {
        this.kid_id = kid_id;
    }

    public long getNow() {
        return now;
    }

    public void setNow(long now) {
        this.now = now;
    }

    public String getPause_id() {
        return pause_id;
    }

    public void setPause_id(String pause_id) {
        this.pause_id = pause_id;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }
}
