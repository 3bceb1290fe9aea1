/*
 * Replaces the card that pays for the subscription, starting from Manage subscription, and checks
 * the result through the server's sync answer. openPaymentDetails reuses ManageSubscriptionTest's
 * account, whose card on file ends in 4242, and opens the change-payment screen. enterCard fills
 * in a card number with a fixed expiry, CVC and postal code. A 16-digit number replaces the card,
 * an 8-digit one is refused with a toast, and a promo code applied with the card on file ends on
 * the yearly plan.
 */
package com.samsung.kidsplay.settings;

import android.app.Activity;

import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.dialog.CouponDialogFragment;
import com.samsung.kidsplay.host.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.samsung.kidsplay.settings.ManageSubscriptionTest.openManageSubscription;
import static com.samsung.kidsplay.settings.ManageSubscriptionTest.subscription;
import static org.junit.Assert.assertEquals;

/** The parent replaces the card that pays for the subscription. */
public class ChangePaymentDetailsTest extends AppTest {

    @Test
    public void newCardReplacesTheCardOnFile() {
        String email = "change-card@example.com";
        Activity settings = openPaymentDetails(email);

        // Sixteen digits; its last four, 4444, are what the server and the screen must show
        // afterwards.
        enterCard(settings, "5555555555554444");
        // The server accepts card tokens only around this click, and finally always turns them off
        // again, so a failed wait does not leave them on for later tests.
        sServer.setCardTokensAccepted(true);
        try {
            click(settings, R.id.next_button);
            await("Manage subscription again", () -> Host.topFragment(settings) instanceof ManageSubscriptionFragment);
        } finally {
            sServer.setCardTokensAccepted(false);
        }

        assertEquals("4444", subscription(email).get("last4").getAsString());
        // The screen masks all but the last four digits.
        assertEquals("**** **** **** 4444", text(settings, R.id.card_info));
    }

    @Test
    public void shortCardNumberIsRefused() {
        String email = "change-card-short@example.com";
        Activity settings = openPaymentDetails(email);

        // Only 8 digits: a toast refuses the card, and the card on file keeps its 4242.
        enterCard(settings, "55554444");
        click(settings, R.id.next_button);

        assertEquals(settings.getString(R.string.enter_valid_cc), ShadowToast.getTextOfLatestToast());
        assertEquals("4242", subscription(email).get("last4").getAsString());
    }

    @Test
    public void promoCodeWithACardOnFileLetsTheServerPickThePlan() {
        String email = "change-card-promo@example.com";
        Activity settings = openPaymentDetails(email);

        // A code for the first payment: the popup tells of the move to the yearly plan.
        type(settings, R.id.payment_detail_promocode, "SAVE20");
        click(settings, R.id.payment_detail_promocode_apply);
        // Confirming the coupon popup is all that is needed; no new card is entered, so the card
        // on file pays.
        dialog(settings, CouponDialogFragment.TAG).getView().findViewById(R.id.btn_ok).performClick();

        await("Manage subscription again", () -> Host.topFragment(settings) instanceof ManageSubscriptionFragment);
        // The server moves the monthly subscription to the annual plan because of the code.
        assertEquals("annual", subscription(email).get("plan_id").getAsString());
        assertEquals("SAVE20", subscription(email).getAsJsonObject("coupon").get("id").getAsString());
    }

    private static Activity openPaymentDetails(String email) {
        Activity settings = openManageSubscription(email);
        click(settings, R.id.changePayment);
        await("Change payment details", () -> Host.topFragment(settings) instanceof ChangePaymentDetailFragment1);
        return settings;
    }

    /** The state comes from the list of the account's country. */
    private static void enterCard(Activity settings, String number) {
        type(settings, R.id.card_number, number);
        type(settings, R.id.payment_detail_month, "06");
        type(settings, R.id.payment_detail_year, "41");
        type(settings, R.id.payment_detail_cvc, "321");
        type(settings, R.id.payment_detail_postal_code, "10001");
        // Settles the main looper so work posted while typing runs before the caller clicks next.
        Host.settle();
    }
}
