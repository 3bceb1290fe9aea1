/*
 * Binds the save-photo dialog to its layout. It fills the fragment's image, title text and two
 * button fields. Clicks on Discard, Save and close all go to the fragment's one onClick(View),
 * which branches on the view id. The three clicked views are kept so unbind can remove their
 * listeners after clearing the fragment's fields; unbind may run only once per binding.
 */
package com.samsung.kidsplay.onboarding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class SavePhotoFragment_ViewBinding implements Unbinder {
  private SavePhotoFragment target;

  private View view2131296357;

  private View view2131296652;

  private View view2131296351;

  public SavePhotoFragment_ViewBinding(final SavePhotoFragment target, View source) {
    this.target = target;

    View view;
    // Lookups fail at construction, quoting the description, if an id is missing or has the wrong
    // type.
    target.mPhoto = Utils.findRequiredViewAsType(source, R.id.img_photo, "field 'mPhoto'", ImageView.class);
    target.mSaveIt = Utils.findRequiredViewAsType(source, R.id.txt_save_it, "field 'mSaveIt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_discard, "field 'mDiscard' and method 'onClick'");
    target.mDiscard = Utils.castView(view, R.id.btn_discard, "field 'mDiscard'", Button.class);
    view2131296357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'mSave' and method 'onClick'");
    target.mSave = Utils.castView(view, R.id.btn_save, "field 'mSave'", Button.class);
    view2131296652 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The close view is bound only for its click and gets no field on the fragment.
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onClick'");
    view2131296351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SavePhotoFragment target = this.target;
    // target is nulled first, so a second unbind throws instead of clearing released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoto = null;
    target.mSaveIt = null;
    target.mDiscard = null;
    target.mSave = null;

    // Detaching the listeners stops the views from keeping the fragment reachable.
    view2131296357.setOnClickListener(null);
    view2131296357 = null;
    view2131296652.setOnClickListener(null);
    view2131296652 = null;
    view2131296351.setOnClickListener(null);
    view2131296351 = null;
  }
}
