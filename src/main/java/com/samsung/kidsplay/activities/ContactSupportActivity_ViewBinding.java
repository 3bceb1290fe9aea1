/*
 * Binds ContactSupportActivity's views and listeners with Butter Knife. The constructor finds each
 * required view under source, stores it in the activity's fields, and attaches text watchers and
 * click listeners that call back into the activity. It keeps its own references to each
 * listened-to view and watcher, so unbind() can detach exactly those listeners later. The parent
 * BaseActivity_ViewBinding binds first and is unbound last. unbind() may run only once; a second
 * call throws.
 */
package com.samsung.kidsplay.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class ContactSupportActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * unbind() sets this to null, and a null here marks the bindings as cleared.
   */
  private ContactSupportActivity target;

  private View view7f090305;

  /**
   * The same watcher instance is kept because removeTextChangedListener needs that exact reference
   * in unbind().
   */
  private TextWatcher view7f090305TextWatcher;

  private View view7f0901cf;

  private TextWatcher view7f0901cfTextWatcher;

  private View view7f09030a;

  private View view7f0902a3;

  public ContactSupportActivity_ViewBinding(ContactSupportActivity target) {
    // This binds against the window's decor view, so the activity's layout must be set before this
    // runs, or findRequiredView throws for the missing views.
    this(target, target.getWindow().getDecorView());
  }

  public ContactSupportActivity_ViewBinding(final ContactSupportActivity target, View source) {
    // The base binding runs first, so BaseActivity's fields are set before this class binds its
    // own.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_input, "field 'mTitle' and method 'onTextChanged'");
    target.mTitle = Utils.castView(view, R.id.title_input, "field 'mTitle'", EditText.class);
    view7f090305 = view;
    // Only onTextChanged forwards. Both input fields call the same argument-free
    // target.onTextChanged(), so the activity cannot tell from the call which field changed.
    view7f090305TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f090305TextWatcher);
    view = Utils.findRequiredView(source, R.id.message_input, "field 'mMessage' and method 'onTextChanged'");
    target.mMessage = Utils.castView(view, R.id.message_input, "field 'mMessage'", EditText.class);
    view7f0901cf = view;
    view7f0901cfTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0901cfTextWatcher);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoadingView'", ContentLoadingProgressBar.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mToolBarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolBarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'mBackBtn' and method 'onBackBtnCLick'");
    target.mBackBtn = view;
    view7f09030a = view;
    // The click goes through DebouncingOnClickListener, which reaches the activity via doClick and
    // drops clicks that follow too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnCLick();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_message, "field 'mSendMessage' and method 'onSendMessageClick'");
    target.mSendMessage = Utils.castView(view, R.id.send_message, "field 'mSendMessage'", Button.class);
    view7f0902a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendMessageClick();
      }
    });
    target.mSupportText = Utils.findRequiredViewAsType(source, R.id.support_text, "field 'mSupportText'", TextView.class);
  }

  @Override
  public void unbind() {
    ContactSupportActivity target = this.target;
    // A second unbind() fails here, before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared first. The view references kept in this class stay valid for the
    // listener removal below.
    target.mTitle = null;
    target.mMessage = null;
    target.mLoadingView = null;
    target.mToolBar = null;
    target.mToolBarTitle = null;
    target.mBackBtn = null;
    target.mSendMessage = null;
    target.mSupportText = null;

    ((TextView) view7f090305).removeTextChangedListener(view7f090305TextWatcher);
    view7f090305TextWatcher = null;
    view7f090305 = null;
    ((TextView) view7f0901cf).removeTextChangedListener(view7f0901cfTextWatcher);
    view7f0901cfTextWatcher = null;
    view7f0901cf = null;
    view7f09030a.setOnClickListener(null);
    view7f09030a = null;
    view7f0902a3.setOnClickListener(null);
    view7f0902a3 = null;

    // The parent is unbound last, after this class's own listeners have been removed.
    super.unbind();
  }
}
