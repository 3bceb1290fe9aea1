/*
 * Seeds the legacy storage with an account type and a stored user before the first launch, then
 * checks the session. With a user id registered on the server, the start signs in, copies the id
 * and email, sets account type 2, moves on to PIN creation and removes the legacy entry. Without a
 * user id nothing is carried over, and the intro is shown.
 */
package com.samsung.kidsplay.account;

import android.app.Activity;

import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.host.Host;
import com.samsung.kidsplay.onboarding.OnBoardCreatePin;
import com.samsung.kidsplay.onboarding.OnboardingFragment;
import com.samsung.kidsplay.rest.models.RegisterUser;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The sign-in that an older version of the app kept in its legacy storage is picked up at the
 * first start of this version and carried into the session.
 */
public class LegacyMigrationTest extends AppTest {

    @Test
    public void legacySignInIsMigratedIntoTheSessionAndTheLegacyInfoDeleted() {
        String email = "j18.legacy@example.com";
        // The account is registered first, and the id it returns is the one left in legacy
        // storage, so the session can be checked against it.
        String userId = register(email, "Secret123");
        leaveLegacyInfo(LegacySignInHelper.ACCOUNT_SERVICE_GOOG, email, userId);

        Activity activity = launch();

        await("the create-PIN screen", () -> Host.topFragment(activity) instanceof OnBoardCreatePin);
        assertTrue(session().isSignedIn());
        assertEquals(userId, session().getUserId());
        assertEquals(email, session().getEmailId());
        assertEquals(2, session().getAccountType());
        // Awaited separately, since the session checks above don't show that the legacy entry was
        // cleared.
        await("the legacy info to be deleted",
                () -> LegacyStorage.get(LegacySignInHelper.SSO_STORAGE_KEY, RegisterUser.class) == null);
    }

    @Test
    public void legacyInfoWithoutAUserIsNotMigrated() {
        // An email alone, with a null user id and no server registration, is not enough to sign
        // in.
        leaveLegacyInfo(LegacySignInHelper.ACCOUNT_SERVICE_EMAIL, "j18.partial@example.com", null);

        Activity activity = launch();

        await("the intro", () -> Host.topFragment(activity) instanceof OnboardingFragment);
        assertFalse(session().isSignedIn());
        assertNull(session().getUserId());
    }

    /** What the older version kept in its legacy storage for a signed-in user. */
    private static void leaveLegacyInfo(int accountType, String email, String userId) {
        RegisterUser user = new RegisterUser();
        user.setEmail_id(email);
        user.setUser_id(userId);
        // Both keys are written before launch, so the first start finds the account type and the
        // stored user together.
        LegacyStorage.set(LegacySignInHelper.ACCOUNT_TYPE_STORAGE_KEY, accountType);
        LegacyStorage.set(LegacySignInHelper.SSO_STORAGE_KEY, user);
    }
}
