package com.samsung.kidsplay.settings;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.LandingPageActivity;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.dialog.PinDialerDialogFragment;
import com.samsung.kidsplay.host.Host;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.rest.models.sync.SSOInfo;
import com.samsung.kidsplay.rest.models.sync.SyncRequest;
import com.samsung.kidsplay.rest.response.StripeResponse;
import com.samsung.kidsplay.utils.KidsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J44: behind the parent PIN, the parent cancels and reactivates the subscription and redeems a promo code. */
public class ManageSubscriptionTest extends AppTest {

    @Test
    public void cancelAndReactivate() {
        String email = "manage-cancel@example.com";
        Activity settings = openManageSubscription(email);
        TextView option = settings.findViewById(R.id.reactivate_or_cancel_sub_option);
        assertEquals(settings.getString(R.string.cancel_subscription_with_underline), option.getText().toString());

        click(settings, R.id.reactivate_or_cancel_sub_option);
        // The dialog's "yes" (its cancel button) confirms.
        dialog(settings, "genericErrorDialog").getView().findViewById(R.id.btn_cancel).performClick();
        await("the cancellation", () -> settings.getString(R.string.subscription_cancelled)
                .equals(text(settings, R.id.subscription_type)));
        assertTrue(subscription(email).get("cancel_at_period_end").getAsBoolean());
        assertEquals(settings.getString(R.string.reactivate_subscription_with_underline), option.getText().toString());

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
        dialog(settings, "priceConfirmPopup").getView().findViewById(R.id.btn_ok).performClick();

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

        assertEquals(settings.getString(R.string.coupon_invalid_code), text(settings, R.id.payment_detail_promocode_message));
        assertTrue(subscription(email).get("coupon") == null);
    }

    /**
     * An account with PIN 1234, a child and a monthly subscription paid by card (as the paywall
     * leaves it on this device, the card's details kept in the session), started from its icon to
     * the landing page; the drawer's settings behind the PIN, then Manage subscription.
     */
    static Activity openManageSubscription(String email) {
        SyncRequest sync = new SyncRequest();
        SSOInfo sso = new SSOInfo();
        String userId = signUp(email);
        sso.setUser_id(userId);
        sso.setEmail_id(email);
        sync.setSso(sso);
        sync.setKids(new Kid[] {KidsUtils.getKidObject("Ann", 5, 2)});
        sync.setPin("1234");
        post("api/v4/fingerprint/sync", sync);
        String key = call("GET", "api/v4/fingerprint/getPublishableStripeKeyNext/" + userId, null)
                .get("publishableKey").getAsString();
        JsonObject token;
        sServer.setCardTokensAccepted(true);
        try {
            token = call("POST", ("v1/tokens?card[number]=4242424242424242&card[exp_month]=12&card[exp_year]=40"
                    + "&card[cvc]=123&card[address_state]=Alabama&card[address_zip]=35004")
                    .replace("[", "%5B").replace("]", "%5D"), "Bearer " + key);
        } finally {
            sServer.setCardTokensAccepted(false);
        }
        JsonObject update = new JsonObject();
        update.addProperty("user_id", userId);
        update.addProperty("plan", "monthly");
        update.addProperty("token_id", token.get("id").getAsString());
        update.addProperty("country_code", "US");
        assertTrue(post("api/v4/fingerprint/updateSubscriptionNext", update).get("success").getAsBoolean());
        session().setCreditCardInfo(new Gson().fromJson(token, StripeResponse.class));

        Activity start = launch();
        await("the landing page", start::isFinishing);
        Activity landing = Robolectric.buildActivity(LandingPageActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        // The drawer slides open as it draws, which the host doesn't; its settings item is tapped as it is.
        click(landing, R.id.hamburger_menu);
        landing.findViewById(R.id.settings).performClick();
        View pin = dialog(landing, PinDialerDialogFragment.TAG).getView();
        for (int digit : new int[] {R.id.num_1, R.id.num_2, R.id.num_3, R.id.num_4}) {
            pin.findViewById(digit).performClick();
        }
        await("the settings", () -> shadowOf(landing).peekNextStartedActivity() != null);
        Activity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(landing).getNextStartedActivity()).setup().get();
        click(settings, R.id.settings_manage_subscription);
        await("Manage subscription", () -> Host.topFragment(settings) instanceof ManageSubscriptionFragment);
        return settings;
    }

    /** The dialog shown under this tag, once it is laid out. */
    static DialogFragment dialog(Activity activity, String tag) {
        DialogFragment[] shown = new DialogFragment[1];
        await(tag, () -> {
            shown[0] = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                    .findFragmentByTag(tag);
            return shown[0] != null && shown[0].getView() != null;
        });
        return shown[0];
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The subscription as the server holds it, from the sync answer. */
    static JsonObject subscription(String email) {
        JsonObject sso = new JsonObject();
        sso.addProperty("user_id", sServer.user(email).userId());
        JsonObject sync = new JsonObject();
        sync.add("sso", sso);
        return post("api/v4/fingerprint/sync", sync).getAsJsonObject("subscription");
    }

    private static JsonObject call(String method, String path, String authorization) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(sServer.url() + path).openConnection();
            connection.setRequestMethod(method);
            if (authorization != null) {
                connection.setRequestProperty("Authorization", authorization);
            }
            try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return new Gson().fromJson(in, JsonObject.class);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
