/*
 * Moves a monthly subscription to the yearly plan, going from Manage subscription to the
 * change-plan screen. Picking a plan only enables or disables the update button. The price
 * confirmation popup must be accepted before the server holds the annual plan. Once the account is
 * on the picked plan, the update button turns disabled again.
 */
package com.samsung.kidsplay.settings;

import android.app.Activity;

import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.host.Host;

import org.junit.Test;

import static com.samsung.kidsplay.settings.ManageSubscriptionTest.openManageSubscription;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The parent moves the subscription from the monthly to the yearly plan after confirming the price. */
public class ChangePlanTest extends AppTest {

    @Test
    public void monthlyPlanChangesToYearly() {
        String email = "change-plan@example.com";
        Activity settings = openManageSubscription(email);
        click(settings, R.id.changePlan);
        await("Change plan", () -> Host.topFragment(settings) instanceof ChangePlanFragment);

        // Update is offered only for the plan the account is not on.
        click(settings, R.id.payment_detail_monthly_plan);
        assertFalse(settings.findViewById(R.id.update_subscription_btn).isEnabled());
        click(settings, R.id.payment_detail_yearly_plan);
        assertTrue(settings.findViewById(R.id.update_subscription_btn).isEnabled());
        click(settings, R.id.update_subscription_btn);
        // Pressing update only opens the price confirmation; its OK sends the change.
        dialog(settings, "priceConfirmPopup").getView().findViewById(R.id.btn_ok).performClick();

        // The server's plan changes asynchronously, so both the plan and the button's disabled
        // state are polled.
        await("the yearly plan on the server", () -> "annual".equals(sServer.user(email).subscriptionPlan()));
        await("the change to be done", () -> !settings.findViewById(R.id.update_subscription_btn).isEnabled());
        // The subscription stays active through the change of plan.
        assertEquals("active", sServer.user(email).subscriptionStatus());
    }
}
