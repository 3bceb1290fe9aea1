/*
 * Prompts to unlock one piece of content and hands its content type, content id and child id to
 * the parent PIN flow. The constructor puts the three values into the fragment arguments, and
 * getDataFromArguments reads them back into the public fields. onOKClick builds a
 * ShowEnterParentPinToUnlockFunVideoEvent from those fields, and closing always posts
 * BillboardStateEvent(true). It shares the "unlock_content_popup" tag with UnlockDialog, so while
 * either is attached, the other's show call does nothing.
 */
package com.samsung.kidsplay.dialog;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.adapter.BillboardStateEvent;
import com.samsung.kidsplay.platform.ShowEnterParentPinToUnlockFunVideoEvent;
import com.samsung.kidsplay.utils.Ln;

import org.greenrobot.eventbus.EventBus;

public class UnlockFunVideosDialog extends GenericDialog2 {
    public String contentType;
    public String contentId;
    public String childId;

    public UnlockFunVideosDialog() {
        super();
    }

    public UnlockFunVideosDialog(Builder builder, String contentType,String contentId,String childId) {
        super(builder);
        // Relies on the parent constructor's Bundle. Null strings are stored as they are and come
        // back as null.
        Bundle args = getArguments();
        args.putString("contentType", contentType);
        args.putString("contentId", contentId);
        args.putString("childId", childId);
        setArguments(args);
    }

    @Override
    protected void getDataFromArguments(Bundle args) {
        super.getDataFromArguments(args);

        // With null args the three fields stay null, and onOKClick then posts an event with null
        // values.
        if (args != null) {
            contentType = args.getString("contentType");
            contentId = args.getString("contentId");
            childId = args.getString("childId");
        } else {
            Ln.w("getDataFromArguments - args are null");
        }
    }

    @Override
    protected void onOKClick() {
        EventBus.getDefault().post(new ShowEnterParentPinToUnlockFunVideoEvent(contentType,contentId,childId));
    }

    @Override
    protected void onCancelClick() {
        super.onCancelClick();
    }

    @Override
    protected void onCloseClick() {
        // Unlike UnlockDialog, this posts on every close, with no condition on content type.
        EventBus.getDefault().post(new BillboardStateEvent(true));
    }

    public static void show(FragmentActivity parent, String contentType, String contentId, String childId) {
        FragmentManager fm = parent.getSupportFragmentManager();

        Fragment dialog = fm.findFragmentByTag("unlock_content_popup");
        if (dialog == null) {
            Builder builder = new Builder().setTitle(R.string.unlock_popup_title)
                    .setMessage(R.string.unlock_prompt)
                    .setIcon(R.drawable.oops_2)
                    .setOkButton(R.string.unlock, R.drawable.next_button_selector);

            UnlockFunVideosDialog newDialog = new UnlockFunVideosDialog(builder,contentType,contentId,childId);
            newDialog.show(fm, "unlock_content_popup");
            return;
        }
    }
}
