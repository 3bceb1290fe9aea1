/*
 * ButterKnife binding for CategoriesBaseFragment. It looks up four views by id in source and casts
 * them into the fragment's fields. It also sends taps on the retry button to clickTryAgain. unbind
 * reverses all of this: it clears the fields and the listener, and refuses a second call.
 */
package com.samsung.kidsplay.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.views.CustomFontButton;
import com.samsung.kidsplay.views.CustomFontTextView;

public class CategoriesBaseFragment_ViewBinding implements Unbinder {
  private CategoriesBaseFragment target;

  /**
   * Keeps the retry button so unbind can remove its click listener even after the fragment's field
   * is cleared.
   */
  private View view7f090324;

  @UiThread
  public CategoriesBaseFragment_ViewBinding(final CategoriesBaseFragment target, View source) {
    this.target = target;

    View view;
    target.mCategoryList = Utils.findRequiredViewAsType(source, R.id.categories_list, "field 'mCategoryList'", RecyclerView.class);
    target.mNetworkErrorLayout = Utils.findRequiredViewAsType(source, R.id.video_network_error, "field 'mNetworkErrorLayout'", RelativeLayout.class);
    // Throws if the id is missing from the layout. The description names both the field and the
    // click method bound to this view.
    view = Utils.findRequiredView(source, R.id.try_again_button, "field 'mTryAgainButton' and method 'clickTryAgain'");
    target.mTryAgainButton = Utils.castView(view, R.id.try_again_button, "field 'mTryAgainButton'", CustomFontButton.class);
    view7f090324 = view;
    // ButterKnife's debouncing listener drops taps that follow one another too quickly, so a
    // double tap starts one catalog load.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickTryAgain();
      }
    });
    target.mNetworkErrorText = Utils.findRequiredViewAsType(source, R.id.network_error_text, "field 'mNetworkErrorText'", CustomFontTextView.class);
  }

  @Override
  public void unbind() {
    CategoriesBaseFragment target = this.target;
    // target doubles as the bound flag: it is null once unbind has run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCategoryList = null;
    target.mNetworkErrorLayout = null;
    target.mTryAgainButton = null;
    target.mNetworkErrorText = null;

    // Removing the listener drops the listener's reference to the fragment.
    view7f090324.setOnClickListener(null);
    view7f090324 = null;
  }
}
