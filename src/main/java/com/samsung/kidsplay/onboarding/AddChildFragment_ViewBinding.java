/*
 * Connects AddChildFragment to its inflated layout by looking up each required view by id and
 * assigning it to the fragment's fields. It also wires the next, cancel, save and delete clicks,
 * the name field's editor actions, and text changes in both name and age to the fragment's
 * handlers. The listener objects and their views are kept in fields so unbind() can detach exactly
 * the same instances and clear every reference. unbind() may run only once per binding.
 */
package com.samsung.kidsplay.onboarding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class AddChildFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind(); null afterwards, which is how a second unbind() is
   * detected.
   */
  private AddChildFragment target;

  /**
   * Each view that receives a listener is kept here, because unbind() must reach it after the
   * fragment's own fields have been nulled.
   */
  private View nextButtonView;

  /**
   * Kept so unbind() can pass this same instance to removeTextChangedListener; a new watcher would
   * not match and the old one would stay attached.
   */
  private TextWatcher nameTextWatcher;

  private View nameView;

  private TextWatcher ageTextWatcher;

  private View ageView;

  private View cancelButtonView;

  private View saveButtonView;

  private View deleteButtonView;

  /**
   * Every lookup is required, so a layout missing any of these ids makes construction throw,
   * naming the field or method in the message.
   */
  public AddChildFragment_ViewBinding(final AddChildFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.next_button, "field 'mNextButton' and method 'onNextButton'");
    target.mNextButton = Utils.castView(view, R.id.next_button, "field 'mNextButton'", Button.class);
    nextButtonView = view;
    // The debouncing listener suppresses rapid repeat clicks, so onNextButton does not run twice
    // for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButton();
      }
    });
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.name, "field 'mName', method 'onEditorAction', and method 'onTextChanged'");
    target.mName = Utils.castView(view, R.id.name, "field 'mName'", EditText.class);
    nameView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onEditorAction(p1);
      }
    });
    // Only onTextChanged forwards; before and after callbacks on the name field are ignored.
    nameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(nameTextWatcher);
    view = Utils.findRequiredView(source, R.id.age, "field 'mAge', method 'onTextChanged', and method 'afterTextChanged'");
    target.mAge = Utils.castView(view, R.id.age, "field 'mAge'", EditText.class);
    ageView = view;
    // Age edits call the same onTextChanged as name edits, so the fragment cannot tell the two
    // apart there; only age also forwards its final Editable through afterTextChanged.
    ageTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(ageTextWatcher);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancelButton' and method 'onCancel'");
    target.mCancelButton = Utils.castView(view, R.id.cancel, "field 'mCancelButton'", Button.class);
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "field 'mSaveButton' and method 'onSave'");
    target.mSaveButton = Utils.castView(view, R.id.save, "field 'mSaveButton'", Button.class);
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "field 'mDeleteButton' and method 'onDelete'");
    // The delete control is cast to TextView, not Button, so its layout element need not be a
    // Button.
    target.mDeleteButton = Utils.castView(view, R.id.delete, "field 'mDeleteButton'", TextView.class);
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelete();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTitle1 = Utils.findRequiredViewAsType(source, R.id.title1, "field 'mTitle1'", TextView.class);
  }

  @Override
  public void unbind() {
    AddChildFragment target = this.target;
    // A second call throws instead of silently repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mNextButton = null;
    target.mAvatar = null;
    target.mName = null;
    target.mAge = null;
    target.mCancelButton = null;
    target.mSaveButton = null;
    target.mDeleteButton = null;
    target.mTitle = null;
    target.mTitle1 = null;

    // Listeners are detached before the view references are dropped so the views no longer point
    // back into the fragment.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    ((TextView) nameView).setOnEditorActionListener(null);
    ((TextView) nameView).removeTextChangedListener(nameTextWatcher);
    nameTextWatcher = null;
    nameView = null;
    ((TextView) ageView).removeTextChangedListener(ageTextWatcher);
    ageTextWatcher = null;
    ageView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
  }
}
