/*
 * An immutable event describing an app package moving to a new AppManager.AppState. When the
 * change is a failure, it also carries the reason and the state the app was in before.
 */
package com.samsung.kidsplay.appmanager;

/**
 * Data class containing the value of the relevant app.
 */
public class AppStateChangeEvent {

    public final AppManager.AppState newState;
    public final String packageName;
    public final AppManager.AppFailedReason failedReason;
    public final AppManager.AppState failedPriorState;

    public AppStateChangeEvent(String packageName, AppManager.AppState newState, AppManager.AppFailedReason failedReason,
                               AppManager.AppState failedPriorState) {
        this.packageName = packageName;
        this.newState = newState;
        this.failedReason = failedReason;
        this.failedPriorState = failedPriorState;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AppStateChangeEvent for package:");
        sb.append(packageName);
        sb.append(" newState:");
        sb.append(newState);
        // Failure details are printed only when failedReason differs from NONE. A null
        // failedReason also counts as different and prints "null" for both extra fields.
        if (failedReason != AppManager.AppFailedReason.NONE) {
            sb.append(" failedReason: ");
            sb.append(failedReason);
            sb.append(" failedPriorState:");
            sb.append(failedPriorState);
        }
        return sb.toString();
    }

}
