/*
 * Binds a profile-photo fragment to its inflated layout. The constructor looks up the profile text
 * view and the two photo buttons and stores them in the fragment's fields. Clicks on the
 * take-photo, from-library and close views all go to the fragment's single onClick(View), which
 * tells them apart by the view passed in. Each clicked view is also kept here so unbind can detach
 * its listener. The constructor runs once after the layout exists, and unbind may run only once
 * afterwards.
 */
package com.samsung.kidsplay.onboarding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class ProfilePhotoFragment_ViewBinding implements Unbinder {
  private ProfilePhotoFragment target;

  private View view2131296426;

  private View view2131296412;

  private View view2131296359;

  public ProfilePhotoFragment_ViewBinding(final ProfilePhotoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at construction, quoting the field description, if the id is
    // missing or has the wrong type, so a layout change shows up here rather than as a later null.
    target.mProfilePhoto = Utils.findRequiredViewAsType(source, R.id.txt_profile, "field 'mProfilePhoto'", TextView.class);
    // The description names both the field and the method bound to this id, so a failed lookup
    // points at both.
    view = Utils.findRequiredView(source, R.id.btn_take_photo, "field 'mTakePhoto' and method 'onClick'");
    target.mTakePhoto = Utils.castView(view, R.id.btn_take_photo, "field 'mTakePhoto'", Button.class);
    view2131296426 = view;
    // DebouncingOnClickListener filters out rapid repeat taps before forwarding the click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_from_library, "field 'mFromLibrary' and method 'onClick'");
    target.mFromLibrary = Utils.castView(view, R.id.btn_from_library, "field 'mFromLibrary'", Button.class);
    view2131296412 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onClick'");
    view2131296359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ProfilePhotoFragment target = this.target;
    // target was nulled on the first call, so a repeated unbind throws instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProfilePhoto = null;
    target.mTakePhoto = null;
    target.mFromLibrary = null;

    // Removing the listeners stops the views from holding listeners that capture the fragment.
    view2131296426.setOnClickListener(null);
    view2131296426 = null;
    view2131296412.setOnClickListener(null);
    view2131296412 = null;
    view2131296359.setOnClickListener(null);
    view2131296359 = null;
  }
}
