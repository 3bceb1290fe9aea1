/*
 * Wires ChildListFragment's fields to views in the inflated layout and sends clicks on add_child
 * and next_button to onAddChild and onNext. The constructor looks up each required view by id,
 * casting where a type is expected; the description strings name the field or method for the error
 * when a view is missing. unbind clears those fields and both click listeners and may run only
 * once.
 */
package com.samsung.kidsplay.onboarding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class ChildListFragment_ViewBinding implements Unbinder {
  private ChildListFragment target;

  /**
   * Kept so unbind can detach the add_child listener.
   */
  private View view7f090022;

  private View view7f0901e1;

  public ChildListFragment_ViewBinding(final ChildListFragment target, View source) {
    this.target = target;

    View view;
    target.mChildList = Utils.findRequiredViewAsType(source, R.id.child_list, "field 'mChildList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_child, "field 'mAddChildView' and method 'onAddChild'");
    target.mAddChildView = view;
    view7f090022 = view;
    // DebouncingOnClickListener drops rapid repeat taps, so onAddChild isn't opened twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddChild();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_button, "field 'mNextButton' and method 'onNext'");
    target.mNextButton = Utils.castView(view, R.id.next_button, "field 'mNextButton'", Button.class);
    view7f0901e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNext();
      }
    });
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mHeaderView'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDescription'", TextView.class);
    target.mAddImage = Utils.findRequiredViewAsType(source, R.id.img_add, "field 'mAddImage'", ImageView.class);
    target.mAddChildText = Utils.findRequiredViewAsType(source, R.id.txt_add_child, "field 'mAddChildText'", TextView.class);
    target.mAddChildContainer = Utils.findRequiredView(source, R.id.add_child_container, "field 'mAddChildContainer'");
  }

  @Override
  public void unbind() {
    ChildListFragment target = this.target;
    // target is nulled below, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChildList = null;
    target.mAddChildView = null;
    target.mNextButton = null;
    target.mHeaderView = null;
    target.mDescription = null;
    target.mAddImage = null;
    target.mAddChildText = null;
    target.mAddChildContainer = null;

    // Removing the listeners stops the views from keeping a reference to the fragment.
    view7f090022.setOnClickListener(null);
    view7f090022 = null;
    view7f0901e1.setOnClickListener(null);
    view7f0901e1 = null;
  }
}
