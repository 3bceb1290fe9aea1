/*
 * Links MenuFragment's five view fields and three click methods to the views in a given layout,
 * and undoes the links in unbind. The constructor finds each view by id and fails on any that is
 * missing. Buttons get debounced listeners that call the fragment's methods. The button views are
 * kept in fields so unbind can take their listeners off. After one unbind the target is null, and
 * a second call throws.
 */
package com.samsung.kidsplay.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class MenuFragment_ViewBinding implements Unbinder {
  private MenuFragment target;

  /**
   * These three fields hold the button views only so unbind can clear their listeners.
   */
  private View view2131296350;

  private View view2131296352;

  private View view2131296347;

  public MenuFragment_ViewBinding(final MenuFragment target, View source) {
    this.target = target;

    // One local is reused for each button lookup. Each lookup is then copied into its own field.
    View view;
    target.mExit = Utils.findRequiredViewAsType(source, R.id.txt_exit, "field 'mExit'", TextView.class);
    target.mParents = Utils.findRequiredViewAsType(source, R.id.txt_parents, "field 'mParents'", TextView.class);
    target.mSettings = Utils.findRequiredViewAsType(source, R.id.txt_settings, "field 'mSettings'", TextView.class);
    target.mKidsProfile = Utils.findRequiredViewAsType(source, R.id.txt_kids_profile, "field 'mKidsProfile'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_parent, "method 'onClickParentControls'");
    view2131296350 = view;
    // The debouncing listener drops fast repeated clicks, so one tap cannot start the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickParentControls();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_settings, "method 'onClickSettings'");
    view2131296352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'onClickExitApp'");
    view2131296347 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickExitApp();
      }
    });
  }

  @Override
  public void unbind() {
    MenuFragment target = this.target;
    // A null target means unbind already ran, so a second call fails instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the binding counts as used even while the fields below are
    // being nulled.
    this.target = null;

    target.mExit = null;
    target.mParents = null;
    target.mSettings = null;
    target.mKidsProfile = null;
    target.mRecyclerView = null;

    // Removing each listener drops the last link from the view back to the fragment.
    view2131296350.setOnClickListener(null);
    view2131296350 = null;
    view2131296352.setOnClickListener(null);
    view2131296352 = null;
    view2131296347.setOnClickListener(null);
    view2131296347 = null;
  }
}
