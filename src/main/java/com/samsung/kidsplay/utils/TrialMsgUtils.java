package com.samsung.kidsplay.utils;

import com.samsung.kidsplay.language.LocaleManager;
import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.managers.SharedPreferenceHelper;
import com.samsung.kidsplay.rest.response.TrialMsgResponse;

/**
 * Keeps the server's trial period text (all languages) in the preferences, so the intro and the
 * landing page can show it without asking the server again.
 */
public class TrialMsgUtils {
    private static final String TAG = TrialMsgUtils.class.getSimpleName();

    private static final String KEY_TRIAL_MSG = "trial_msg";

    /**
     * Stores the trial texts of the response. Returns false, storing nothing, when the response
     * carries no trial text.
     */
    public static boolean persistTrialMsg(TrialMsgResponse response) {
        if (response == null || response.trial_duration == null) {
            Ln.w(TAG + " persistTrialMsg: no trial text in the response");
            return false;
        }
        SharedPreferenceHelper.INSTANCE.putString(KEY_TRIAL_MSG,
                EncodingUtil.mapToJSONString(response.trial_duration));
        return true;
    }

    /**
     * @return the stored trial text in the app's language, or null when none is stored
     */
    public static String getTrialMsg() {
        TrialMsgResponse.TrialDurationText text = EncodingUtil.getPOJOFromJSONString(
                SharedPreferenceHelper.INSTANCE.getString(KEY_TRIAL_MSG, null),
                TrialMsgResponse.TrialDurationText.class);
        if (text == null) {
            return null;
        }
        return text.getTrialDurationText(LocaleManager.getLanguageCode());
    }

    /**
     * Drops the stored text while the session asks for a new one (set until a fetched text was
     * stored), so callers fetch it again.
     */
    public static void clearOldTrialMsgIfRequired(SKSessionManager sessionManager) {
        if (sessionManager.shouldFetchNewTrialMsg()) {
            Ln.i(TAG + " clearing the old trial text");
            SharedPreferenceHelper.INSTANCE.remove(KEY_TRIAL_MSG);
        }
    }
}
