/*
 * Binds the fragment's RecyclerView field to the required view in its layout, and sets it back to
 * null on unbind; a second unbind throws IllegalStateException.
 */
package com.samsung.kidsplay.settings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class ChangeLanguageFragment_ViewBinding implements Unbinder {
  private ChangeLanguageFragment target;

  public ChangeLanguageFragment_ViewBinding(ChangeLanguageFragment target, View source) {
    this.target = target;

    // Finds the view and checks its type in one call, and throws if the id is missing.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChangeLanguageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
