/*
 * ButterKnife binding for FavoriteCharacterAdapter.MyViewHolder. It sets mProfileImage from the
 * profile_image view and clears it in unbind. Calling unbind a second time throws
 * IllegalStateException.
 */
package com.samsung.kidsplay.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class FavoriteCharacterAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private FavoriteCharacterAdapter.MyViewHolder target;

  @UiThread
  public FavoriteCharacterAdapter$MyViewHolder_ViewBinding(FavoriteCharacterAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.mProfileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'mProfileImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    FavoriteCharacterAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProfileImage = null;
  }
}
