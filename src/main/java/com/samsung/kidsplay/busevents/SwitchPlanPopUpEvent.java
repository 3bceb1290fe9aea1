package com.samsung.kidsplay.busevents;

/**
 * This event is broadcast for the switch plan selection state.
 * isMonthlyPlan true if user selected monthly plan.
 */
public class SwitchPlanPopUpEvent {

    /**
     * Has no setter, so the selection stays fixed after the event is built.
     */
    private boolean isMonthlyPlan;

    public SwitchPlanPopUpEvent(boolean isMonthlyPlan) {
        this.isMonthlyPlan = isMonthlyPlan;
    }

    public boolean isMonthlyPlan() {
        return isMonthlyPlan;
    }
}
