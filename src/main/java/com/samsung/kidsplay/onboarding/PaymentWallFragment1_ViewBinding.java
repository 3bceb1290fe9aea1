/*
 * Binds the payment wall fragment's views to its fields and sends clicks and the editor action to
 * its methods, then undoes all of it in unbind. The constructor finds each view by id through
 * ButterKnife's Utils, which throws if a required view is missing or has the wrong type. The four
 * views that get listeners are also kept in fields so that unbind can detach those listeners.
 * unbind may run only once, because it clears target and a second call throws. The superclass
 * binding runs first in the constructor and last in unbind.
 */
package com.samsung.kidsplay.onboarding;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.fragments.PaymentBaseFragment_ViewBinding;

public class PaymentWallFragment1_ViewBinding extends PaymentBaseFragment_ViewBinding {
  private PaymentWallFragment1 target;

  /**
   * Kept only so unbind can remove the click listener; the other three view fields play the same
   * role for their own views.
   */
  private View view7f090220;

  private View view7f090217;

  private View view7f09029b;

  private View view7f090215;

  public PaymentWallFragment1_ViewBinding(final PaymentWallFragment1 target, View source) {
    // The base class binds its own views before this class binds the fragment's fields.
    super(target, source);

    this.target = target;

    View view;
    // The description string names the field and method, and it goes into the exception message if
    // the layout lacks this id.
    view =
        Utils.findRequiredView(
            source, R.id.payment_detail_yearly_plan, "field 'mYearlyPlan' and method 'onClick'");
    target.mYearlyPlan = Utils.castView(view, R.id.payment_detail_yearly_plan, "field 'mYearlyPlan'", ViewGroup.class);
    view7f090220 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before they reach the fragment.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            // The yearly and monthly containers both call the same onClick, so the fragment has to
            // tell them apart by the clicked view's id.
            target.onClick(clicked);
          }
        });
    view =
        Utils.findRequiredView(
            source, R.id.payment_detail_monthly_plan, "field 'mMonthlyPlan' and method 'onClick'");
    target.mMonthlyPlan = Utils.castView(view, R.id.payment_detail_monthly_plan, "field 'mMonthlyPlan'", ViewGroup.class);
    view7f090217 = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.onClick(clicked);
          }
        });
    target.mMonthlyPlanText = Utils.findRequiredViewAsType(source, R.id.tvPaymentMonthlyPlan, "field 'mMonthlyPlanText'", TextView.class);
    target.mMonthlyPlanInfo = Utils.findRequiredViewAsType(source, R.id.tvPaymentMonthlyPlanRatePay, "field 'mMonthlyPlanInfo'", TextView.class);
    target.mMonthlyRateText = Utils.findRequiredViewAsType(source, R.id.tvPaymentMonthlyPlanRate, "field 'mMonthlyRateText'", TextView.class);
    target.mYearlyPlanInfo = Utils.findRequiredViewAsType(source, R.id.tvPaymentYearlyPlanRatePay, "field 'mYearlyPlanInfo'", TextView.class);
    target.mYearlyRateText = Utils.findRequiredViewAsType(source, R.id.tvPaymentYearlyPlanRate, "field 'mYearlyRateText'", TextView.class);
    target.mYearlyPlanText = Utils.findRequiredViewAsType(source, R.id.tvPaymentYearlyPlan, "field 'mYearlyPlanText'", TextView.class);
    target.mYearlyTag = Utils.findRequiredViewAsType(source, R.id.tv_year_tag, "field 'mYearlyTag'", TextView.class);
    target.mMonthlyTag = Utils.findRequiredViewAsType(source, R.id.tv_month_tag, "field 'mMonthlyTag'", TextView.class);
    // This view is bound only for its listener, so no fragment field is assigned.
    view = Utils.findRequiredView(source, R.id.see_all_benefits, "method 'onAllBenefitClicked'");
    view7f09029b = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.onAllBenefitClicked();
          }
        });
    view = Utils.findRequiredView(source, R.id.payment_detail_cvc, "method 'onEditorAction'");
    view7f090215 = view;
    ((TextView) view)
        .setOnEditorActionListener(
            new TextView.OnEditorActionListener() {
              @Override
              public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // The KeyEvent is dropped, and the fragment's return value tells the platform
                // whether the action was consumed.
                return target.onEditorAction(textView, actionId);
              }
            });
  }

  @Override
  public void unbind() {
    PaymentWallFragment1 target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before the fields is what makes any later unbind call throw at the check
    // above.
    this.target = null;

    target.mYearlyPlan = null;
    target.mMonthlyPlan = null;
    target.mMonthlyPlanText = null;
    target.mMonthlyPlanInfo = null;
    target.mMonthlyRateText = null;
    target.mYearlyPlanInfo = null;
    target.mYearlyRateText = null;
    target.mYearlyPlanText = null;
    target.mYearlyTag = null;
    target.mMonthlyTag = null;

    // Removing the listeners drops the anonymous listeners' references to the fragment, which the
    // views would otherwise keep.
    view7f090220.setOnClickListener(null);
    view7f090220 = null;
    view7f090217.setOnClickListener(null);
    view7f090217 = null;
    view7f09029b.setOnClickListener(null);
    view7f09029b = null;
    ((TextView) view7f090215).setOnEditorActionListener(null);
    view7f090215 = null;

    // The base class is unbound last, the reverse of the constructor's order.
    super.unbind();
  }
}
