/*
 * Connects a ChangePlanFragment to the views of its plan screen and routes taps on the monthly and
 * yearly panels and on the update button to the fragment's handlers. The two panels and the button
 * are each looked up once as a View and then cast, so one instance both fills the fragment field
 * and receives the listener. Those three views are also kept in this class so unbind can remove
 * their listeners. The remaining text views are only assigned. unbind works once and throws if
 * called again.
 */
package com.samsung.kidsplay.settings;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class ChangePlanFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the guard in unbind uses that state to reject a second call.
   */
  private ChangePlanFragment target;

  /**
   * These are kept only so unbind can detach the click listeners, each of which captures the
   * fragment.
   */
  private View yearlyPlanView;

  private View monthlyPlanView;

  private View updateButtonView;

  public ChangePlanFragment_ViewBinding(final ChangePlanFragment target, View source) {
    this.target = target;

    View view;
    target.mYearlyPlanText = Utils.findRequiredViewAsType(source, R.id.tvPaymentYearlyPlan, "field 'mYearlyPlanText'", TextView.class);
    target.mMonthlyPlanText = Utils.findRequiredViewAsType(source, R.id.tvPaymentMonthlyPlan, "field 'mMonthlyPlanText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.payment_detail_yearly_plan, "field 'mYearlyPlan' and method 'onYearlyPlanSelected'");
    target.mYearlyPlan = Utils.castView(view, R.id.payment_detail_yearly_plan, "field 'mYearlyPlan'", ConstraintLayout.class);
    yearlyPlanView = view;
    // The debouncing listener drops a repeated tap that arrives before the first has been handled,
    // so one fast double tap does not toggle the highlight twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYearlyPlanSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_detail_monthly_plan, "field 'mMonthlyPlan' and method 'onMonthlyPlanSelected'");
    target.mMonthlyPlan = Utils.castView(view, R.id.payment_detail_monthly_plan, "field 'mMonthlyPlan'", ConstraintLayout.class);
    monthlyPlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMonthlyPlanSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.update_subscription_btn, "field 'mUpdateButton' and method 'clickNext'");
    target.mUpdateButton = Utils.castView(view, R.id.update_subscription_btn, "field 'mUpdateButton'", AppCompatButton.class);
    updateButtonView = view;
    // The update button calls clickNext, which sends the plan-change request, so debouncing here
    // also prevents duplicate requests from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNext();
      }
    });
    target.mYearlyPrice = Utils.findRequiredViewAsType(source, R.id.tvPaymentYearlyPlanRate, "field 'mYearlyPrice'", TextView.class);
    target.mMonthlyPrice = Utils.findRequiredViewAsType(source, R.id.tvPaymentMonthlyPlanRate, "field 'mMonthlyPrice'", TextView.class);
    target.mMonthlyPlanInfo = Utils.findRequiredViewAsType(source, R.id.tvPaymentMonthlyPlanRatePay, "field 'mMonthlyPlanInfo'", TextView.class);
    target.mYearlyPlanInfo = Utils.findRequiredViewAsType(source, R.id.tvPaymentYearlyPlanRatePay, "field 'mYearlyPlanInfo'", TextView.class);
    target.mUpdatePlanHeaderText = Utils.findRequiredViewAsType(source, R.id.updatePlanText, "field 'mUpdatePlanHeaderText'", TextView.class);
    target.mYearlyTag = Utils.findRequiredViewAsType(source, R.id.tv_year_tag, "field 'mYearlyTag'", TextView.class);
    target.mMonthlyTag = Utils.findRequiredViewAsType(source, R.id.tv_month_tag, "field 'mMonthlyTag'", TextView.class);
    target.mTaxes = Utils.findRequiredViewAsType(source, R.id.txt_taxes, "field 'mTaxes'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is nulled before its fields are cleared, so a repeated unbind hits the
    // IllegalStateException guard.
    ChangePlanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mYearlyPlanText = null;
    target.mMonthlyPlanText = null;
    target.mYearlyPlan = null;
    target.mMonthlyPlan = null;
    target.mUpdateButton = null;
    target.mYearlyPrice = null;
    target.mMonthlyPrice = null;
    target.mMonthlyPlanInfo = null;
    target.mYearlyPlanInfo = null;
    target.mUpdatePlanHeaderText = null;
    target.mYearlyTag = null;
    target.mMonthlyTag = null;
    target.mTaxes = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // fragment through their listeners.
    yearlyPlanView.setOnClickListener(null);
    yearlyPlanView = null;
    monthlyPlanView.setOnClickListener(null);
    monthlyPlanView = null;
    updateButtonView.setOnClickListener(null);
    updateButtonView = null;
  }
}
