/*
 * Connects ChangePaymentDetailFragment1 to its inflated layout. After the base binding runs, it
 * looks up the promo code bottom view and the country drop-down icon by id and stores them in the
 * fragment's fields. It then routes editor actions from the CVC field to the fragment's
 * onEditorAction. unbind undoes this, clearing this class's fields and listener before the base
 * binding clears its own, and it can succeed only once.
 */
package com.samsung.kidsplay.settings;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.fragments.PaymentBaseFragment_ViewBinding;

public class ChangePaymentDetailFragment1_ViewBinding extends PaymentBaseFragment_ViewBinding {
  private ChangePaymentDetailFragment1 target;

  /**
   * Keeps the CVC field so that unbind can detach the listener attached to it.
   */
  private View view7f090215;

  public ChangePaymentDetailFragment1_ViewBinding(
      final ChangePaymentDetailFragment1 target, View source) {
    // The base binding runs first, so the inherited fields are set before this class adds its own.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws, naming the field, if the id is missing from the layout, so these
    // fields are never left null after construction.
    target.mPromoCodeBottomView =
        Utils.findRequiredView(source, R.id.rlPaymentDetailsView6, "field 'mPromoCodeBottomView'");
    target.mCountryDropDownIcon =
        Utils.findRequiredViewAsType(
            source, R.id.country_spinner_dropdown_icon, "field 'mCountryDropDownIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.payment_detail_cvc, "method 'onEditorAction'");
    view7f090215 = view;
    ((TextView) view)
        .setOnEditorActionListener(
            new TextView.OnEditorActionListener() {
              @Override
              public boolean onEditorAction(
                  TextView textView, int actionId, KeyEvent event) {
                // The KeyEvent is dropped, and the fragment's return value decides whether the
                // action is consumed.
                return target.onEditorAction(textView, actionId);
              }
            });
  }

  @Override
  public void unbind() {
    ChangePaymentDetailFragment1 target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPromoCodeBottomView = null;
    target.mCountryDropDownIcon = null;

    ((TextView) view7f090215).setOnEditorActionListener(null);
    view7f090215 = null;

    super.unbind();
  }
}
