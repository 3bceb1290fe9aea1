/*
 * Finds the fragment's title text view and five section containers in the inflated view by id and
 * assigns them to its fields; a missing id or a wrong type fails inside the Utils lookup. unbind
 * sets the same fields back to null and may succeed only once.
 */
package com.samsung.kidsplay.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class MyStuffFragment_ViewBinding implements Unbinder {
  private MyStuffFragment target;

  public MyStuffFragment_ViewBinding(MyStuffFragment target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mVideosContainer = Utils.findRequiredView(source, R.id.recently_watched_videos, "field 'mVideosContainer'");
    target.mForYouContainer = Utils.findRequiredView(source, R.id.for_you, "field 'mForYouContainer'");
    target.mGamesContainer = Utils.findRequiredView(source, R.id.installed_games, "field 'mGamesContainer'");
    target.mBooksContainer = Utils.findRequiredView(source, R.id.installed_books, "field 'mBooksContainer'");
    target.mDeviceAppsContainer = Utils.findRequiredView(source, R.id.device_apps, "field 'mDeviceAppsContainer'");
  }

  @Override
  public void unbind() {
    MyStuffFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are nulled is what makes the check above reject a second
    // unbind with IllegalStateException.
    this.target = null;

    target.mTitle = null;
    target.mVideosContainer = null;
    target.mForYouContainer = null;
    target.mGamesContainer = null;
    target.mBooksContainer = null;
    target.mDeviceAppsContainer = null;
  }
}
