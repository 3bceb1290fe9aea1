/*
 * Builds and shows a full-screen, untitled dialog from the forgot-PIN layout over the activity
 * given to the constructor. It keeps a reference to that dialog, which callers can read or
 * replace. Each call to openForgotPinDialog creates a new Dialog and overwrites the stored one, so
 * the getter returns the latest dialog.
 */
package com.samsung.kidsplay.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.kidsplay.R;

public class CustomDialogManager {

    /**
     * Null until openForgotPinDialog or setDialog assigns it; the close listener dismisses
     * whichever dialog this field holds when it is clicked.
     */
    Dialog dialog;
    Activity mActivity;

    public Dialog getDialog() {
        return dialog;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public CustomDialogManager(Activity activity) {
        mActivity = activity;
    }

    public void openForgotPinDialog() {
        dialog = new Dialog(mActivity);
        // requestWindowFeature must run before setContentView, or Android throws because the
        // content has already been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = View.inflate(mActivity, R.layout.dialog_forgot_pin, null);
        dialog.setContentView(v);
        // ColorDrawable(0) is fully transparent, so the layout's own background shows instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCancelable(true);

        TextView EmailSent = (TextView) dialog.findViewById(R.id.textViewEmailSent);
        ImageView contentDialogClose = (ImageView) dialog.findViewById(R.id.contentDialogClose);
        // The close icon only dismisses the dialog; since the dialog is cancelable, back and
        // outside touches also close it.
        contentDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // Copying the window's current attributes first means only the gravity, width and height
        // differ from the defaults.
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        dialog.show();
    }
}
