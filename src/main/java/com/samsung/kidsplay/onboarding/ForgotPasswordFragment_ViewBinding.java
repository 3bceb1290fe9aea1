/*
 * Connects ForgotPasswordFragment's next button and email field and routes their events to it. The
 * next button and the already_secret_code link both call clickNext with the clicked view, so the
 * fragment tells them apart by id. The email field forwards IME actions to onEditorAction. unbind
 * clears the two fields and every listener, and a second call throws.
 */
package com.samsung.kidsplay.onboarding;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class ForgotPasswordFragment_ViewBinding implements Unbinder {
  private ForgotPasswordFragment target;

  private View view7f0a00ef;

  private View view7f0a008e;

  private View view7f0a012b;

  public ForgotPasswordFragment_ViewBinding(ForgotPasswordFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.next_button, "field 'mNextButton' and method 'clickNext'");
    target.mNextButton = Utils.castView(view, R.id.next_button, "field 'mNextButton'", Button.class);
    view7f0a00ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Passes the clicked view so clickNext can branch on its id.
        target.clickNext(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.email, "field 'mEmailIdText' and method 'onEditorAction'");
    target.mEmailIdText = Utils.castView(view, R.id.email, "field 'mEmailIdText'", EditText.class);
    view7f0a008e = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onEditorAction(textView,actionId);
      }
    });
    // The link is never stored on the fragment. Only its click listener is set, and it is kept
    // here so unbind can clear it.
    view = Utils.findRequiredView(source, R.id.already_secret_code, "method 'clickNext'");
    view7f0a012b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickNext(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ForgotPasswordFragment target = this.target;
    // target is nulled right after this check, so only the first unbind call gets past it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNextButton = null;
    target.mEmailIdText = null;

    view7f0a00ef.setOnClickListener(null);
    view7f0a00ef = null;
    ((TextView) view7f0a008e).setOnEditorActionListener(null);
    view7f0a008e = null;
    view7f0a012b.setOnClickListener(null);
    view7f0a012b = null;
  }
}
