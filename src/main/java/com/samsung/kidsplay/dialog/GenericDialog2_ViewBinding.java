/*
 * Connects the dialog's view fields to the views of an inflated layout and later disconnects them.
 * The constructor looks up each of the six IDs in the source view and fails when a view is missing
 * or of another type. unbind nulls the fields so the dialog no longer holds the views.
 */
package com.samsung.kidsplay.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class GenericDialog2_ViewBinding implements Unbinder {
  private GenericDialog2 target;

  public GenericDialog2_ViewBinding(GenericDialog2 target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mOkButton = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'mOkButton'", Button.class);
    target.mCancelButton = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mCancelButton'", Button.class);
    target.mCloseButton = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'mCloseButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    GenericDialog2 target = this.target;
    // A second unbind throws because the first one cleared target; clearing it before nulling the
    // fields is what makes this check hold.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mMessage = null;
    target.mIcon = null;
    target.mOkButton = null;
    target.mCancelButton = null;
    target.mCloseButton = null;
  }
}
