/*
 * Manages a card-paid monthly subscription from the settings behind the parent PIN, and checks
 * each action against the server's sync state. openManageSubscription creates and subscribes the
 * account, starts to the landing page and opens Manage subscription. subscription reads the
 * server's copy of it; both helpers are shared with ChangePaymentDetailsTest and ChangePlanTest.
 * The cancel-or-reactivate option switches its label along with the server's cancel_at_period_end
 * flag. A promo code needs its validity popup and then the price confirmation before the server
 * applies it.
 */
package com.samsung.kidsplay.settings;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.host.Host;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Behind the parent PIN, the parent cancels and reactivates the subscription and redeems a promo code. */
public class ManageSubscriptionTest extends AppTest {

    @Test
    public void cancelAndReactivate() {
        String email = "manage-cancel@example.com";
        Activity settings = openManageSubscription(email);
        TextView option = settings.findViewById(R.id.reactivate_or_cancel_sub_option);
        // A live subscription offers cancelling, so the option starts with the cancel label.
        assertEquals(settings.getString(R.string.cancel_subscription_with_underline), option.getText().toString());

        click(settings, R.id.reactivate_or_cancel_sub_option);
        // The dialog's "yes" (its cancel button) confirms.
        dialog(settings, "genericErrorDialog").getView().findViewById(R.id.btn_cancel).performClick();
        // The subscription type text is polled because the server answers asynchronously.
        await("the cancellation", () -> settings.getString(R.string.subscription_cancelled)
                .equals(text(settings, R.id.subscription_type)));
        // Cancelling sets cancel_at_period_end rather than ending the subscription at once, and
        // the option switches to reactivate.
        assertTrue(subscription(email).get("cancel_at_period_end").getAsBoolean());
        assertEquals(settings.getString(R.string.reactivate_subscription_with_underline), option.getText().toString());

        // The same option now reactivates without any dialog and clears the flag.
        click(settings, R.id.reactivate_or_cancel_sub_option);
        await("the reactivation", () -> settings.getString(R.string.cancel_subscription_with_underline)
                .equals(option.getText().toString()));
        assertFalse(subscription(email).get("cancel_at_period_end").getAsBoolean());
    }

    @Test
    public void promoCodeIsRedeemedAfterThePriceIsConfirmed() {
        String email = "manage-promo@example.com";
        Activity settings = openManageSubscription(email);

        type(settings, R.id.payment_detail_promocode, "SAVE20");
        click(settings, R.id.payment_detail_promocode_apply);
        // A code for the first payment moves the monthly plan to the yearly one.
        dialog(settings, "coupon_validity_popup").getView().findViewById(R.id.apply_coupon).performClick();
        // Two confirmations are needed: first the coupon's own popup, then the price popup.
        dialog(settings, "priceConfirmPopup").getView().findViewById(R.id.btn_ok).performClick();

        // promo_name shows the code once the server has applied it, and the plan has moved to
        // annual with it.
        await("the promo code on the account", () -> "SAVE20".equals(text(settings, R.id.promo_name)));
        JsonObject subscription = subscription(email);
        assertEquals("annual", subscription.get("plan_id").getAsString());
        assertEquals("SAVE20", subscription.getAsJsonObject("coupon").get("id").getAsString());
    }

    @Test
    public void unknownPromoCodeIsRefused() {
        String email = "manage-nocode@example.com";
        Activity settings = openManageSubscription(email);

        type(settings, R.id.payment_detail_promocode, "NOSUCHCODE");
        click(settings, R.id.payment_detail_promocode_apply);

        // An unknown code gets a message under the field, and the server records no coupon at all.
        assertEquals(settings.getString(R.string.coupon_invalid_code), text(settings, R.id.payment_detail_promocode_message));
        assertTrue(subscription(email).get("coupon") == null);
    }

    /**
     * An account with PIN 1234, a child and a monthly subscription paid by card on another device
     * (this one holds none of the card's details), started from its icon to the landing page; the
     * drawer's settings behind the PIN, then Manage subscription.
     */
    static Activity openManageSubscription(String email) {
        // subscribe runs before the app starts, so the first sync already carries the monthly
        // subscription.
        subscribe(createAccount(email, null, ann()));

        // openSettings takes the landing activity, passes the PIN gate and returns the settings
        // activity.
        Activity settings = openSettings(startToLanding(false));
        click(settings, R.id.settings_manage_subscription);
        await("Manage subscription", () -> Host.topFragment(settings) instanceof ManageSubscriptionFragment);
        return settings;
    }

    /** The subscription as the server holds it, from the sync answer. */
    static JsonObject subscription(String email) {
        // Reads the subscription object from the account's sync answer; Gson's get returns null
        // for a missing coupon, which unknownPromoCodeIsRefused relies on.
        return serverState(email).getAsJsonObject("subscription");
    }
}
