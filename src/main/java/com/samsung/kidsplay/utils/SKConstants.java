package com.samsung.kidsplay.utils;

import com.samsung.kidsplay.account.LegacySignInHelper;

/**
 * Constants shared across the app.
 */
public final class SKConstants {

    /** Shared preference keys of the cached billboards and the time they were fetched. */
    public static final String PREF_BILLBOARDS = "pref_billboards";
    public static final String PREF_BILLBOARDS_TIME = "pref_billboards_time";

    /** Why content is locked; UnlockDialog stores the ordinal, so the order stays. */
    public enum UnlockContentPopupType {
        CONTENT_EXPIRED, PAUSED, OUT_OF_TIME
    }

    private SKConstants() {
    }

    /**
     * Maps a legacy account type to the session's: 1 for the device maker's account, 2 for Google,
     * 0 (email) for any other.
     */
    public static int match10Dot3AccountType(int legacyAccountType) {
        if (legacyAccountType == LegacySignInHelper.ACCOUNT_SERVICE_MAIN) {
            return 1;
        } else if (legacyAccountType == LegacySignInHelper.ACCOUNT_SERVICE_GOOG) {
            return 2;
        }
        return 0;
    }
}
