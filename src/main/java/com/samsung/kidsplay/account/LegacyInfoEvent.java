/*
 * Immutable result of reading stored legacy sign-in data: it holds the stored account type and
 * user so subscribers can test whether a legacy sign-in exists.
 */
package com.samsung.kidsplay.account;

import com.samsung.kidsplay.rest.models.RegisterUser;

public class LegacyInfoEvent {
    public final int accountType;
    public final RegisterUser user;

    public LegacyInfoEvent(int act, RegisterUser u) {
        accountType = act;
        user = u;
    }

    /**
     * True only when the type is 1, 2 or 3 per isValidAccountType, the user is present, and the
     * user reports valid info; the fallback type -1 always gives false.
     */
    public boolean wasLegacySignedIn() {
        return (LegacySignInHelper.isValidAccountType(accountType) && user != null && user.hasValidInfo());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LegacyInfoEvent accountType:");
        if (accountType == LegacySignInHelper.ACCOUNT_SERVICE_EMAIL) {
            sb.append("EMAIL");
        } else if (accountType == LegacySignInHelper.ACCOUNT_SERVICE_MAIN) {
            sb.append("SAMSUNG");
        } else if (accountType == LegacySignInHelper.ACCOUNT_SERVICE_GOOG) {
            sb.append("GOOGLE");
        } else {
            sb.append("UNKNOWN");
        }
        // A null user prints as no user instead of failing on the getters.
        if (user != null) {
            sb.append(", user email:");
            sb.append(user.getEmail_id());
            sb.append(", user id:");
            sb.append(user.getUser_id());
        } else {
            sb.append(", no user");
        }

        return sb.toString();
    }
}
