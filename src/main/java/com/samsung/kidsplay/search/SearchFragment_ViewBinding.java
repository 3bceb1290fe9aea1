/*
 * Connects SearchFragment's four fields to their views and wires three views to click handlers:
 * clear, microphone and the search icon. The search icon has no field and only gets a listener.
 * Each clicked view is also kept in a private field so that unbind can remove its listener after
 * clearing the fragment's fields. A second unbind throws.
 */
package com.samsung.kidsplay.search;

import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  private View view2131296397;

  private View view2131296905;

  private View view2131296906;

  @UiThread
  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View view;
    target.mSearchText = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'mSearchText'", AutoCompleteTextView.class);
    target.mCharacterListView = Utils.findRequiredViewAsType(source, R.id.fav_character_list, "field 'mCharacterListView'", RecyclerView.class);
    // One lookup serves both the mClearQueryView field and the clearSearchQuery handler.
    view = Utils.findRequiredView(source, R.id.clear, "field 'mClearQueryView' and method 'clearSearchQuery'");
    target.mClearQueryView = view;
    view2131296397 = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap on clear runs
    // clearSearchQuery once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSearchQuery();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_button_speaker, "field 'mSpeakerView' and method 'onClickVoiceSearch'");
    target.mSpeakerView = view;
    view2131296906 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVoiceSearch();
      }
    });
    // The search icon needs only a click handler, so it is stored here but never assigned to the
    // fragment.
    view = Utils.findRequiredView(source, R.id.search_button_icon, "method 'onClickSearch'");
    view2131296905 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearch();
      }
    });
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchText = null;
    target.mCharacterListView = null;
    target.mClearQueryView = null;
    target.mSpeakerView = null;

    // Listeners are detached so the views no longer call into a fragment whose bindings are gone.
    view2131296397.setOnClickListener(null);
    view2131296397 = null;
    view2131296906.setOnClickListener(null);
    view2131296906 = null;
    view2131296905.setOnClickListener(null);
    view2131296905 = null;
  }
}
