/*
 * Connects the views of a payment form layout to a PaymentBaseFragment and sends their events to
 * the fragment's handler methods. The constructor looks up each view by id inside the given root,
 * casts it, stores it in a fragment field, and for views with handlers installs a listener that
 * calls back into the fragment. Each view that gets a listener, and each text watcher, is also
 * kept in a field here. unbind clears the fragment's view fields and detaches every listener
 * through those kept references; it works once, and a second call throws.
 */
package com.samsung.kidsplay.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.views.CustomSpinner;

public class PaymentBaseFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, so a null value marks the bindings as already
   * released.
   */
  private PaymentBaseFragment target;

  /**
   * Kept only so unbind can reach this view again and detach the listener set on it; the
   * fragment's own field holds the same view but is nulled first.
   */
  private View view7f0902ed;

  private View view7f09011f;

  private View view7f090054;

  private View view7f09022b;

  private View view7f0902d5;

  private View view7f090140;

  private View view7f0902fb;

  /**
   * The watcher instance is stored because removeTextChangedListener needs the very object that
   * was added, whereas click and editor listeners are cleared by setting null.
   */
  private TextWatcher view7f0902fb776599f2;

  private View view7f0902fc;

  private TextWatcher view7f0902fc776599f3;

  private View view7f0902fd;

  private TextWatcher view7f0902fd776599f4;

  private View view7f090300;

  private View view7f090302;

  private View view7f090301;

  private View view7f0901b9;

  /**
   * Each findRequiredView call throws if the id is absent from source, so the layout must contain
   * every view listed here; the string argument only names the field or method for that error.
   */
  public PaymentBaseFragment_ViewBinding(PaymentBaseFragment target, View source) {
    this.target = target;

    View view;
    // The local view is reused for every lookup, so each kept field is copied from it before the
    // next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.card_number, "field 'etCardNumber' and method 'onEditorAction'");
    target.etCardNumber = Utils.castView(view, R.id.card_number, "field 'etCardNumber'", EditText.class);
    view7f0902ed = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onEditorAction(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan, "field 'tvScan' and method 'onScanAndCameraClick'");
    target.tvScan = Utils.castView(view, R.id.scan, "field 'tvScan'", TextView.class);
    view7f09011f = view;
    // A debouncing listener ignores a second click that arrives before the first has been
    // dispatched, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanAndCameraClick();
      }
    });
    // The scan text and the camera image both call onScanAndCameraClick, so either one starts the
    // same action.
    view = Utils.findRequiredView(source, R.id.camera, "field 'mCameraView' and method 'onScanAndCameraClick'");
    target.mCameraView = Utils.castView(view, R.id.camera, "field 'mCameraView'", ImageView.class);
    view7f090054 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanAndCameraClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_detail_month, "field 'etMonth' and method 'onEditorAction'");
    target.etMonth = Utils.castView(view, R.id.payment_detail_month, "field 'etMonth'", EditText.class);
    view7f09022b = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onEditorAction(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_detail_year, "field 'etYear' and method 'onEditorAction'");
    target.etYear = Utils.castView(view, R.id.payment_detail_year, "field 'etYear'", EditText.class);
    view7f0902d5 = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onEditorAction(p0, p1);
      }
    });
    // The CVC field and the country spinner get no listeners, so no reference to them is kept here
    // and unbind only nulls their fragment fields.
    target.etCVC = Utils.findRequiredViewAsType(source, R.id.payment_detail_cvc, "field 'etCVC'", EditText.class);
    target.mCountrySpinner = Utils.findRequiredViewAsType(source, R.id.payment_detail_country, "field 'mCountrySpinner'", CustomSpinner.class);
    view = Utils.findRequiredView(source, R.id.spinner_state, "field 'mStateSpinner' and method 'onItemSelected'");
    target.mStateSpinner = Utils.castView(view, R.id.spinner_state, "field 'mStateSpinner'", CustomSpinner.class);
    view7f090140 = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemSelected(p1);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_detail_state, "field 'mState' and method 'onTextChanged'");
    target.mState = Utils.castView(view, R.id.payment_detail_state, "field 'mState'", EditText.class);
    view7f0902fb = view;
    // Only afterTextChanged forwards, so the fragment is told once per edit after the text is
    // updated; the other two callbacks are left empty.
    view7f0902fb776599f2 = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // The state field and the postal code field both call onTextChanged with no argument, so
        // the fragment cannot tell which of them changed.
        target.onTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(view7f0902fb776599f2);
    // Postal code carries both an editor-action listener and a text watcher, and unbind has to
    // remove both.
    view = Utils.findRequiredView(source, R.id.payment_detail_postal_code, "field 'etPostalCode', method 'onEditorAction', and method 'onTextChanged'");
    target.etPostalCode = Utils.castView(view, R.id.payment_detail_postal_code, "field 'etPostalCode'", EditText.class);
    view7f0902fc = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onEditorAction(p0, p1);
      }
    });
    view7f0902fc776599f3 = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(view7f0902fc776599f3);
    view = Utils.findRequiredView(source, R.id.payment_detail_promocode, "field 'mPromocode' and method 'onPromoCodeTextChanged'");
    target.mPromocode = Utils.castView(view, R.id.payment_detail_promocode, "field 'mPromocode'", EditText.class);
    view7f0902fd = view;
    view7f0902fd776599f4 = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // Unlike the other watchers, this one passes the Editable through, so the fragment reads
        // the promo code text from the argument.
        target.onPromoCodeTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(view7f0902fd776599f4);
    view = Utils.findRequiredView(source, R.id.payment_detail_promocode_apply, "field 'mPromocodeApply' and method 'onPromoCodeApplyClick'");
    target.mPromocodeApply = Utils.castView(view, R.id.payment_detail_promocode_apply, "field 'mPromocodeApply'", TextView.class);
    view7f090300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPromoCodeApplyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_detail_promocode_image, "field 'mPromocodeImage' and method 'onPromoIndicatorImageClick'");
    target.mPromocodeImage = Utils.castView(view, R.id.payment_detail_promocode_image, "field 'mPromocodeImage'", ImageView.class);
    view7f090302 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPromoIndicatorImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_detail_promocode_message, "field 'mPromocodeMessage' and method 'onPromoCodeMsgClick'");
    target.mPromocodeMessage = Utils.castView(view, R.id.payment_detail_promocode_message, "field 'mPromocodeMessage'", TextView.class);
    view7f090301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPromoCodeMsgClick();
      }
    });
    // The button is stored as mUpdateButton, but its click calls clickNext.
    view = Utils.findRequiredView(source, R.id.next_button, "field 'mUpdateButton' and method 'clickNext'");
    target.mUpdateButton = Utils.castView(view, R.id.next_button, "field 'mUpdateButton'", AppCompatButton.class);
    view7f0901b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNext();
      }
    });
    // These three text views get no handlers and are only assigned, so unbind just nulls them.
    target.mFreeTrialText = Utils.findRequiredViewAsType(source, R.id.tFreeTrial, "field 'mFreeTrialText'", TextView.class);
    target.changePaymentPrivacy = Utils.findRequiredViewAsType(source, R.id.changePaymentPrivacy, "field 'changePaymentPrivacy'", TextView.class);
    target.mSeeAllBenefits = Utils.findRequiredViewAsType(source, R.id.see_all_benefits, "field 'mSeeAllBenefits'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field nulled first, so a second unbind fails on the
    // check instead of touching the fragment again.
    PaymentBaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the fragment's view fields read as null, so any fragment code that runs
    // after unbind must not rely on them.
    target.etCardNumber = null;
    target.tvScan = null;
    target.mCameraView = null;
    target.etMonth = null;
    target.etYear = null;
    target.etCVC = null;
    target.mCountrySpinner = null;
    target.mStateSpinner = null;
    target.mState = null;
    target.etPostalCode = null;
    target.mPromocode = null;
    target.mPromocodeApply = null;
    target.mPromocodeImage = null;
    target.mPromocodeMessage = null;
    target.mUpdateButton = null;
    target.mFreeTrialText = null;
    target.changePaymentPrivacy = null;
    target.mSeeAllBenefits = null;

    ((TextView) view7f0902ed).setOnEditorActionListener(null);
    // The editor listener is cleared just above, before the kept reference is dropped, since once
    // nulled the view can no longer be reached from here.
    view7f0902ed = null;
    view7f09011f.setOnClickListener(null);
    view7f09011f = null;
    view7f090054.setOnClickListener(null);
    view7f090054 = null;
    ((TextView) view7f09022b).setOnEditorActionListener(null);
    view7f09022b = null;
    ((TextView) view7f0902d5).setOnEditorActionListener(null);
    view7f0902d5 = null;
    ((AdapterView<?>) view7f090140).setOnItemSelectedListener(null);
    view7f090140 = null;
    ((TextView) view7f0902fb).removeTextChangedListener(view7f0902fb776599f2);
    // The watcher is removed before it is nulled because removal matches by the same object;
    // nulling it first would leave it attached.
    view7f0902fb776599f2 = null;
    view7f0902fb = null;
    ((TextView) view7f0902fc).setOnEditorActionListener(null);
    ((TextView) view7f0902fc).removeTextChangedListener(view7f0902fc776599f3);
    // Postal code had two listeners, so both the editor-action listener and its watcher are
    // removed before either reference is cleared.
    view7f0902fc776599f3 = null;
    view7f0902fc = null;
    ((TextView) view7f0902fd).removeTextChangedListener(view7f0902fd776599f4);
    view7f0902fd776599f4 = null;
    view7f0902fd = null;
    view7f090300.setOnClickListener(null);
    view7f090300 = null;
    view7f090302.setOnClickListener(null);
    view7f090302 = null;
    view7f090301.setOnClickListener(null);
    view7f090301 = null;
    view7f0901b9.setOnClickListener(null);
    view7f0901b9 = null;
  }
}
