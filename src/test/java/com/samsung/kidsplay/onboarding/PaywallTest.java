/*
 * Drives the paywall from the landing page's subscription drawer and checks what the server
 * records after a card is accepted or declined. openPaywall signs in an account with one child and
 * follows the drawer to the first payment screen. enterCard fills in the card fields, and tapOk
 * acknowledges a dialog by its tag. The server's card-token switch is shared between tests, so the
 * accepting test turns it on only inside a try block and always turns it off again in its finally
 * block.
 */
package com.samsung.kidsplay.onboarding;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.dialog.CouponDialogFragment;
import com.samsung.kidsplay.host.Host;
import com.samsung.kidsplay.stubserver.StubServer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * From the landing page's subscription drawer the parent opens the paywall, enters a card and
 * a promo code, confirms the price and subscribes.
 */
public class PaywallTest extends AppTest {

    @Test
    public void acceptedCardWithPromoCodeSubscribesToThePlan() {
        String email = "paywall@example.com";
        Activity paywall = openPaywall(email);
        View screen = Host.topFragment(paywall).getView();
        // The country spinner's entries, in order; the declined test relies on index 1 being the
        // second of these.
        assertEquals(List.of("United States", "Canada", "Mexico"), countries(screen));

        enterCard(paywall);
        type(paywall, R.id.payment_detail_promocode, "SAVE20");
        // Accepting is switched on only after the card and code are typed, and the finally block
        // below switches it off even when an assertion fails, so a later test that expects a
        // decline still gets one.
        sServer.setCardTokensAccepted(true);
        try {
            click(paywall, R.id.payment_detail_promocode_apply);
            // The coupon dialog is acknowledged once after Apply and again after the price
            // confirmation, so the same tag is tapped twice in this flow.
            tapOk(paywall, CouponDialogFragment.TAG);
            // The yearly plan (the one first offered) at 49.99 less the code's 20% off.
            assertTrue(Host.texts(dialog(paywall, "priceConfirmPopup").getView())
                    .contains("Your annual plan costs 39.99 USD per year."));
            tapOk(paywall, "priceConfirmPopup");
            tapOk(paywall, CouponDialogFragment.TAG);
        } finally {
            sServer.setCardTokensAccepted(false);
        }

        // A finishing activity is the signal that the subscription went through and the paywall
        // handed control back.
        await("the paywall to close", paywall::isFinishing);
        StubServer.User user = sServer.user(email);
        assertEquals("active", user.subscriptionStatus());
        assertEquals("annual", user.subscriptionPlan());
    }

    @Test
    public void declinedCardShowsTheErrorAndSubscribesNothing() {
        String email = "paywall-declined@example.com";
        Activity paywall = openPaywall(email);
        // Another country brings its own states.
        ((Spinner) paywall.findViewById(R.id.payment_detail_country)).setSelection(1);
        // Index 1 picks the second country from the list asserted in the other test; the state
        // field then shows the first state that country offers.
        enterCard(paywall);
        assertEquals("Alberta", ((TextView) paywall.findViewById(R.id.payment_detail_state)).getText().toString());
        // Card tokens are left unaccepted here, so the server declines the card and the paywall
        // has to stay open with the error dialog.
        click(paywall, R.id.next_button);

        DialogFragment error = dialog(paywall, "genericErrorDialog");
        assertTrue(Host.texts(error.getView()).contains("Your card was declined."));
        assertEquals("no plan", sServer.user(email).subscriptionStatus());
        assertFalse(paywall.isFinishing());
    }

    /**
     * An account with PIN 1234 and a child as onboarding on a phone leaves it (no subscription),
     * started from its icon to the landing page, whose subscription drawer opens the paywall.
     */
    private static Activity openPaywall(String email) {
        Activity landing = startSignedIn(email, ann());
        click(landing, R.id.action_btn);
        Activity paywall = follow(landing, PaywallActivity.class);
        await("the paywall", () -> Host.topFragment(paywall) instanceof PaymentWallFragment1);
        return paywall;
    }

    /** Types a card's details; the state comes from the state list the country offers. */
    private static void enterCard(Activity paywall) {
        type(paywall, R.id.card_number, "4242424242424242");
        type(paywall, R.id.payment_detail_month, "12");
        type(paywall, R.id.payment_detail_year, "40");
        type(paywall, R.id.payment_detail_cvc, "123");
        type(paywall, R.id.payment_detail_postal_code, "94105");
        Host.settle();
    }

    /**
     * Reads every entry from the spinner's adapter by position, not only the visible one, so the
     * whole offered list can be compared.
     */
    private static List<String> countries(View screen) {
        Spinner spinner = screen.findViewById(R.id.payment_detail_country);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            names.add(spinner.getItemAtPosition(i).toString());
        }
        return names;
    }

    /**
     * Finds the dialog with this tag, presses its OK button and lets queued work run, so the next
     * dialog or screen is in place before the caller continues.
     */
    private static void tapOk(Activity activity, String tag) {
        dialog(activity, tag).getView().findViewById(R.id.btn_ok).performClick();
        Host.settle();
    }
}
