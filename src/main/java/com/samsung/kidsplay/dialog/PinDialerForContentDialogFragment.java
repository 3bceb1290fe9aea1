/*
 * Extends the PIN dialog for the fun-video unlock purpose. For that purpose it reads content type,
 * content id and child id from the arguments. A correct PIN then unlocks fun videos for that
 * child, posts the change, resets playback state in the session and starts the content. For any
 * other purpose, a correct PIN skips the parent's event routing and only dismisses.
 */
package com.samsung.kidsplay.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.busevents.FunVideoStateChangeEvent;
import com.samsung.kidsplay.platform.ShowEnterParentPinPopupEvent;
import com.samsung.kidsplay.utils.IntentUtils;
import com.samsung.kidsplay.utils.Ln;

import org.greenrobot.eventbus.EventBus;

public class PinDialerForContentDialogFragment extends PinDialerDialogFragment {
    protected String mContentType;
    protected String mContentId;
    protected String mChildId;
    public static final String KEY_CONTENT_TYPE = "content_type";
    public static final String KEY_CONTENT_ID   = "content_id";
    public static final String KEY_CHILD_ID   = "child_id";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Enum ordinals of one type match exactly when the constants do; the three keys are read
        // only for this purpose, and the fields stay null otherwise.
        if ((mPinDialogPurpose != null) &&
            ( ShowEnterParentPinPopupEvent.PinPopupPurpose.UNLOCK_FUN_VIDEOS.ordinal() == mPinDialogPurpose.ordinal())) {
            final Bundle args = getArguments();
            if (args != null && args.containsKey(KEY_CONTENT_ID)) {
                mContentId = args.getString(KEY_CONTENT_ID);
            }
            if (args != null && args.containsKey(KEY_CONTENT_TYPE)) {
                mContentType = args.getString(KEY_CONTENT_TYPE);
            }
            if (args != null && args.containsKey(KEY_CHILD_ID)) {
                mChildId = args.getString(KEY_CHILD_ID);
            }
        }
    }

    @Override
    protected void handleValidPinEntry() {
        if (mPinDialogPurpose == ShowEnterParentPinPopupEvent.PinPopupPurpose.UNLOCK_FUN_VIDEOS) {
            // All three values must be non-empty; if any is missing the error is logged, nothing
            // is unlocked, and the dialog still closes.
            if (!TextUtils.isEmpty(mContentType) && !TextUtils.isEmpty(mContentId) && !TextUtils.isEmpty(mChildId)) {
                AccountMgr.INSTANCE.setFunVideosLocked(false, mChildId);
                EventBus.getDefault().post(new FunVideoStateChangeEvent(false));
                mSessionManager.setSyncChildren(true);
                // The session is reset to unpaused at seek position 0 before playback starts.
                mSessionManager.setVideoPauseState(false);
                mSessionManager.setSeekValue(0);
                IntentUtils.playVideoOrPlaylist(mContentType, mContentId);
            } else {
                Ln.e("handleValidPinEntry invalid contentType " + mContentType + " or contentId " + mContentId
                        + " or childId " + mChildId);
            }
        }
        dismiss();
    }
}
