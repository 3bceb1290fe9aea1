/*
 * Holds one subscription's state: status, plan ids, payment dates and amount, trial window, card
 * summary, coupon and flags, each with a getter and a setter. Beyond the accessors, it derives the
 * plan kind from plan_id and the whole trial days left from trial_end against the device clock.
 * The string constants list known status values, but nothing here checks status against them.
 */
package com.samsung.kidsplay.rest.response.sync;

import com.samsung.kidsplay.rest.response.Coupon;

import java.util.Date;
import java.util.List;

public class SubscriptionInfo {
    // enum hints
    public static final String TRIALING = "trialing";
    public static final String ACTIVE = "active";
    public static final String PAST_DUE = "past_due";
    public static final String CANCELED = "canceled";
    public static final String UNPAID = "unpaid";
    /**
     * NO_PLAN contains a space, unlike the other values, so comparisons must use the exact string.
     */
    public static final String NO_PLAN = "no plan";
    private Coupon coupon;

    private String validation;
    private String status;
    private List<String> userGroups;
    /**
     * No unit is enforced for these long dates here; only trial_end's unit is fixed, by
     * getTrialDaysLeft.
     */
    private long next_payment_date;
    private String actual_plan_id;
    private boolean bHasFreeDevice;
    private long last_payment_date;
    private boolean cancel_at_period_end;
    /**
     * An int with no unit applied here; any currency formatting is left to callers.
     */
    private int next_payment_amount;
    private String plan_id;
    private boolean isActive;

    // trial specific
    private long trial_start;
    /**
     * Read as seconds since the epoch: getTrialDaysLeft multiplies it by 1000L to get
     * milliseconds.
     */
    private long trial_end;
    private long server_time;
    /**
     * The card summary fields are strings, and nothing here parses or validates them.
     */
    private String last4;
    private String exp_month;
    private String exp_year;
    private boolean bQualifyingDevice;

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public String getValidation() {
        return this.validation;
    }

    public void setValidation(String validation) {
        this.validation = validation;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getNext_payment_date() {
        return next_payment_date;
    }

    public void setNext_payment_date(long next_payment_date) {
        this.next_payment_date = next_payment_date;
    }

    public boolean getBHasFreeDevice() {
        return bHasFreeDevice;
    }

    public void setBHasFreeDevice(boolean bHasFreeDevice) {
        this.bHasFreeDevice = bHasFreeDevice;
    }

    public int getNext_payment_amount() {
        return next_payment_amount;
    }

    public void setNext_payment_amount(int next_payment_amount) {
        this.next_payment_amount = next_payment_amount;
    }

    public long getServer_time() {
        return server_time;
    }

    public void setServer_time(long server_time) {
        this.server_time = server_time;
    }

    public String getActual_plan_id() {
        return actual_plan_id;
    }

    public void setActual_plan_id(String actual_plan_id) {
        this.actual_plan_id = actual_plan_id;
    }

    public boolean getCancel_at_period_end() {
        return cancel_at_period_end;
    }

    public void setCancel_at_period_end(boolean cancel_at_period_end) {
        this.cancel_at_period_end = cancel_at_period_end;
    }

    public long getLast_payment_date() {
        return last_payment_date;
    }

    public void setLast_payment_date(long last_payment_date) {
        this.last_payment_date = last_payment_date;
    }

    public long getTrial_end() {
        return trial_end;
    }

    public void setTrial_end(long trial_end) {
        this.trial_end = trial_end;
    }

    public String getPlan_id() {
        return plan_id;
    }

    /**
     * An exact, case-sensitive match on plan_id, not actual_plan_id. A null or any other value
     * gives false for both this and isAnnualPlan.
     */
    public boolean isMonthlyPlan() {
        return "monthly".equals(plan_id);
    }

    public boolean isAnnualPlan() {
        return "annual".equals(plan_id);
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    public boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(boolean bActive) {
        isActive = bActive;
    }

    public List<String> getUserGroups() {
        return userGroups;
    }

    public void setUserGroups(List<String> userGroups) {
        this.userGroups = userGroups;
    }

    public long getTrial_start() {
        return trial_start;
    }

    public void setTrial_start(long trial_start) {
        this.trial_start = trial_start;
    }

    public long getTrialDaysLeft() {
        // Converts epoch seconds to milliseconds; for example, trial_end 86400 becomes 86400000
        // ms.
        Date dtEndTrial = new Date(trial_end * 1000L);
        // Compares against the device clock, not server_time, so a skewed device clock shifts the
        // result.
        Date dateNow = new Date();
        long durationMs = dtEndTrial.getTime() - dateNow.getTime();
        // Divides by 86,400,000 ms per day, which fits in an int, and integer division truncates.
        // So 47 hours left gives 1 day, under 24 hours gives 0, and an end already reached gives
        // 0.
        if (durationMs > 0)
            return durationMs / (1000 * 60 * 60 * 24);
        else
            return 0;
    }

    public boolean getBQualifyingDevice() {
        return bQualifyingDevice;
    }

    public void setBQualifyingDevice(boolean bQualifyingDevice) {
        this.bQualifyingDevice = bQualifyingDevice;
    }

    public String getExp_month() {
        return exp_month;
    }

    public void setExp_month(String exp_month) {
        this.exp_month = exp_month;
    }

    public String getExp_year() {
        return exp_year;
    }

    public void setExp_year(String exp_year) {
        this.exp_year = exp_year;
    }

    public String getLast4() {
        return last4;
    }

    public void setLast4(String last4) {
        this.last4 = last4;
    }

}
