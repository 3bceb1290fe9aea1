/*
 * Connects a ChangePinFragment to the views of its PIN-entry layout and sends taps on the next
 * button and on the twelve keypad keys to the fragment. The constructor finds each view in the
 * source hierarchy by resource ID and assigns it to the fragment's fields, failing at once if a
 * required view is absent or has the wrong type. Every view that gets a click listener is also
 * kept in a field of this class, so that unbind can later detach those listeners. unbind may run
 * only once: it clears the target first, and a second call throws.
 */
package com.samsung.kidsplay.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class ChangePinFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; a null value marks the bindings as already cleared and
   * triggers the guard in unbind.
   */
  private ChangePinFragment target;

  /**
   * These references exist only so unbind can remove the listeners later, because the keypad keys
   * have no matching field on the fragment.
   */
  private View nextButtonView;

  private View pinNum0View;

  private View pinNum1View;

  private View pinNum2View;

  private View pinNum3View;

  private View pinNum4View;

  private View pinNum5View;

  private View pinNum6View;

  private View pinNum7View;

  private View pinNum8View;

  private View pinNum9View;

  private View pinNumXView;

  private View pinNumOkView;

  public ChangePinFragment_ViewBinding(final ChangePinFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description strings are used only to build the error message when a required view
    // is missing or has the wrong type.
    target.mCreatePinTitle = Utils.findRequiredViewAsType(source, R.id.create_pin_title, "field 'mCreatePinTitle'", TextView.class);
    target.mCreatePinMatchError = Utils.findRequiredViewAsType(source, R.id.create_pin_match_error, "field 'mCreatePinMatchError'", TextView.class);
    // The next button is looked up once as a plain View and then cast, so the same instance fills
    // mNextButton and receives the clickNext listener.
    view = Utils.findRequiredView(source, R.id.next_button, "field 'mNextButton' and method 'clickNext'");
    target.mNextButton = Utils.castView(view, R.id.next_button, "field 'mNextButton'", TextView.class);
    nextButtonView = view;
    // ButterKnife's debouncing listener drops a repeated tap that arrives before the earlier one
    // has been handled, so a fast double tap does not call clickNext twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNext();
      }
    });
    target.mPinPosition1 = Utils.findRequiredViewAsType(source, R.id.create_pin_position_1, "field 'mPinPosition1'", ImageView.class);
    target.mPinPosition2 = Utils.findRequiredViewAsType(source, R.id.create_pin_position_2, "field 'mPinPosition2'", ImageView.class);
    target.mPinPosition3 = Utils.findRequiredViewAsType(source, R.id.create_pin_position_3, "field 'mPinPosition3'", ImageView.class);
    target.mPinPosition4 = Utils.findRequiredViewAsType(source, R.id.create_pin_position_4, "field 'mPinPosition4'", ImageView.class);
    target.mCreatePinDescription = Utils.findRequiredViewAsType(source, R.id.create_pin_description, "field 'mCreatePinDescription'", TextView.class);
    target.mLoadingParent = Utils.findRequiredViewAsType(source, R.id.loadingParent, "field 'mLoadingParent'", RelativeLayout.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ContentLoadingProgressBar.class);
    // The keypad keys are bound only for clicks and not to fields: all twelve call the same
    // onClick, and the fragment must tell them apart by the ID of the view it receives.
    view = Utils.findRequiredView(source, R.id.create_pin_num_0, "method 'onClick'");
    pinNum0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the view that was tapped, passed on unchanged so onClick can read its ID.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_pin_num_1, "method 'onClick'");
    pinNum1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_pin_num_2, "method 'onClick'");
    pinNum2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_pin_num_3, "method 'onClick'");
    pinNum3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_pin_num_4, "method 'onClick'");
    pinNum4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_pin_num_5, "method 'onClick'");
    pinNum5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_pin_num_6, "method 'onClick'");
    pinNum6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_pin_num_7, "method 'onClick'");
    pinNum7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_pin_num_8, "method 'onClick'");
    pinNum8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_pin_num_9, "method 'onClick'");
    pinNum9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The X and OK keys also go to onClick rather than to clickNext, so their handling depends
    // entirely on the fragment's ID checks.
    view = Utils.findRequiredView(source, R.id.create_pin_num_x, "method 'onClick'");
    pinNumXView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_pin_num_ok, "method 'onClick'");
    pinNumOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled before anything else, so a second
    // unbind call fails the guard instead of clearing things twice.
    ChangePinFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to views that belong to a destroyed view
    // hierarchy.
    target.mCreatePinTitle = null;
    target.mCreatePinMatchError = null;
    target.mNextButton = null;
    target.mPinPosition1 = null;
    target.mPinPosition2 = null;
    target.mPinPosition3 = null;
    target.mPinPosition4 = null;
    target.mCreatePinDescription = null;
    target.mLoadingParent = null;
    target.mLoading = null;

    // Each listener captures the target, so it is detached before the stored reference is dropped;
    // otherwise the views would still point at the fragment.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    pinNum0View.setOnClickListener(null);
    pinNum0View = null;
    pinNum1View.setOnClickListener(null);
    pinNum1View = null;
    pinNum2View.setOnClickListener(null);
    pinNum2View = null;
    pinNum3View.setOnClickListener(null);
    pinNum3View = null;
    pinNum4View.setOnClickListener(null);
    pinNum4View = null;
    pinNum5View.setOnClickListener(null);
    pinNum5View = null;
    pinNum6View.setOnClickListener(null);
    pinNum6View = null;
    pinNum7View.setOnClickListener(null);
    pinNum7View = null;
    pinNum8View.setOnClickListener(null);
    pinNum8View = null;
    pinNum9View.setOnClickListener(null);
    pinNum9View = null;
    pinNumXView.setOnClickListener(null);
    pinNumXView = null;
    pinNumOkView.setOnClickListener(null);
    pinNumOkView = null;
  }
}
