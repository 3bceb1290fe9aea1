/*
 * Binds ManageSubscriptionFragment's status, payment, promo code and cancel-or-reactivate views by
 * id and sends clicks on six of them to the fragment's handler methods. The constructor looks up
 * each required view, casts it where the field type is narrower than View, and wraps each handler
 * call in a DebouncingOnClickListener. Each clickable view is also kept in a private field so
 * unbind can detach its listener after clearing the fragment's fields. A second unbind throws.
 */
package com.samsung.kidsplay.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class ManageSubscriptionFragment_ViewBinding implements Unbinder {
  private ManageSubscriptionFragment target;

  /**
   * These six fields hold the clickable views so unbind can still reach them after the fragment's
   * own fields are nulled.
   */
  private View view7f0a0126;

  private View view7f0a019b;

  private View view7f0a03b4;

  private View view7f0a03b5;

  private View view7f0a03b3;

  private View view7f0a02fe;

  public ManageSubscriptionFragment_ViewBinding(final ManageSubscriptionFragment target,
      View source) {
    // Stored so unbind can null the fragment's fields; the listeners capture target themselves
    // through the final parameter.
    this.target = target;

    // Reused for each clickable view: it holds the raw lookup result, which goes into the
    // fragment's field and its private field and gets the listener.
    View view;
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.statusText, "field 'mStatus'", TextView.class);
    target.mPayment = Utils.findRequiredViewAsType(source, R.id.paymentText, "field 'mPayment'", TextView.class);
    // The description names both the field and the click method and appears in the exception
    // message when the id is absent.
    view = Utils.findRequiredView(source, R.id.changePlan, "field 'mChangePlanContainer' and method 'onPlanChangeClick'");
    target.mChangePlanContainer = view;
    view7f0a0126 = view;
    // The debouncing listener drops a click that arrives before its re-enable has run on the main
    // thread, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlanChangeClick();
      }
    });
    target.mChangePlan = Utils.findRequiredViewAsType(source, R.id.changePlanText, "field 'mChangePlan'", TextView.class);
    view = Utils.findRequiredView(source, R.id.changePayment, "field 'mChangePaymentContainer' and method 'onPaymentDetailClicked'");
    target.mChangePaymentContainer = view;
    view7f0a019b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaymentDetailClicked();
      }
    });
    target.mUpdatePaymentInformation = Utils.findRequiredViewAsType(source, R.id.changeSubscriptionText, "field 'mUpdatePaymentInformation'", TextView.class);
    target.mSubscriptionType = Utils.findRequiredViewAsType(source, R.id.subscription_type, "field 'mSubscriptionType'", TextView.class);
    target.mSubscriptionDetail = Utils.findRequiredViewAsType(source, R.id.subscriptionDetail, "field 'mSubscriptionDetail'", TextView.class);
    target.mCardInfo = Utils.findRequiredViewAsType(source, R.id.card_info, "field 'mCardInfo'", TextView.class);
    target.mNextPaymentDetail = Utils.findRequiredViewAsType(source, R.id.next_payment_detail, "field 'mNextPaymentDetail'", TextView.class);
    target.mPlanTypeWithPrice = Utils.findRequiredViewAsType(source, R.id.planTypeWithPrice, "field 'mPlanTypeWithPrice'", TextView.class);
    target.mPromoCode = Utils.findRequiredViewAsType(source, R.id.payment_detail_promocode, "field 'mPromoCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.payment_detail_promocode_apply, "field 'mPromocodeApply' and method 'onPromoCodeApply'");
    // The field needs a TextView, so castView checks the type and throws with this description on
    // a mismatch; the uncast view is kept for the listener.
    target.mPromocodeApply = Utils.castView(view, R.id.payment_detail_promocode_apply, "field 'mPromocodeApply'", TextView.class);
    view7f0a03b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPromoCodeApply();
      }
    });
    // Same pattern: cast to ImageView for the field, with the uncast view kept in view7f0a03b5.
    view = Utils.findRequiredView(source, R.id.payment_detail_promocode_image, "field 'mPromocodeImage' and method 'onPromoCodeImageClick'");
    target.mPromocodeImage = Utils.castView(view, R.id.payment_detail_promocode_image, "field 'mPromocodeImage'", ImageView.class);
    view7f0a03b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPromoCodeImageClick();
      }
    });
    // The message text is clickable too and calls onPromoCodeMesageClick.
    view = Utils.findRequiredView(source, R.id.payment_detail_promocode_message, "field 'mPromocodeMessage' and method 'onPromoCodeMesageClick'");
    target.mPromocodeMessage = Utils.castView(view, R.id.payment_detail_promocode_message, "field 'mPromocodeMessage'", TextView.class);
    view7f0a03b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPromoCodeMesageClick();
      }
    });
    // These containers and labels get no listener, so unbind only nulls their fields.
    target.mPromoCodeContainer = Utils.findRequiredViewAsType(source, R.id.promo_code_container, "field 'mPromoCodeContainer'", RelativeLayout.class);
    target.mPromoName = Utils.findRequiredViewAsType(source, R.id.promo_name, "field 'mPromoName'", TextView.class);
    target.mPromoLabel = Utils.findRequiredViewAsType(source, R.id.promo_label, "field 'mPromoLabel'", TextView.class);
    target.mPromoText = Utils.findRequiredViewAsType(source, R.id.promo_text, "field 'mPromoText'", TextView.class);
    target.mPaymentBottomView = Utils.findRequiredView(source, R.id.payment_bottom_view, "field 'mPaymentBottomView'");
    // Cancelling and reactivating share the single handler onCancelOrReSubscribeClick; the
    // fragment decides which one happens.
    view = Utils.findRequiredView(source, R.id.reactivate_or_cancel_sub_option, "field 'mCancelOrReactiveTextView' and method 'onCancelOrReSubscribeClick'");
    target.mCancelOrReactiveTextView = Utils.castView(view, R.id.reactivate_or_cancel_sub_option, "field 'mCancelOrReactiveTextView'", TextView.class);
    view7f0a02fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelOrReSubscribeClick();
      }
    });
    target.mCancelOrReactiveContainer = Utils.findRequiredViewAsType(source, R.id.reactivate_or_cancel_sub_option_parent, "field 'mCancelOrReactiveContainer'", RelativeLayout.class);
    target.mCouponApplyContainer = Utils.findRequiredViewAsType(source, R.id.rlPaymentDetailsPromocode, "field 'mCouponApplyContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ManageSubscriptionFragment target = this.target;
    // Throws on a second call because the first cleared target, so unbind must run exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatus = null;
    target.mPayment = null;
    target.mChangePlanContainer = null;
    target.mChangePlan = null;
    target.mChangePaymentContainer = null;
    target.mUpdatePaymentInformation = null;
    target.mSubscriptionType = null;
    target.mSubscriptionDetail = null;
    target.mCardInfo = null;
    target.mNextPaymentDetail = null;
    target.mPlanTypeWithPrice = null;
    target.mPromoCode = null;
    target.mPromocodeApply = null;
    target.mPromocodeImage = null;
    target.mPromocodeMessage = null;
    target.mPromoCodeContainer = null;
    target.mPromoName = null;
    target.mPromoLabel = null;
    target.mPromoText = null;
    target.mPaymentBottomView = null;
    target.mCancelOrReactiveTextView = null;
    target.mCancelOrReactiveContainer = null;
    target.mCouponApplyContainer = null;

    // Listeners are removed through the saved views, because the fragment's fields are already
    // null; this drops the listeners, which reference the fragment, from the views.
    view7f0a0126.setOnClickListener(null);
    view7f0a0126 = null;
    view7f0a019b.setOnClickListener(null);
    view7f0a019b = null;
    view7f0a03b4.setOnClickListener(null);
    view7f0a03b4 = null;
    view7f0a03b5.setOnClickListener(null);
    view7f0a03b5 = null;
    view7f0a03b3.setOnClickListener(null);
    view7f0a03b3 = null;
    view7f0a02fe.setOnClickListener(null);
    view7f0a02fe = null;
  }
}
