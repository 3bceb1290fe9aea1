package com.samsung.kidsplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.samsung.kidsplay.host.Host;
import com.samsung.kidsplay.host.HostRunner;
import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.managers.impl.SKSessionManagerImpl;
import com.samsung.kidsplay.rest.models.RegisterUser;
import com.samsung.kidsplay.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertTrue;

/**
 * Runs the app in its host against the stub server, as the start does: tests drive it through its
 * screens with what a user would enter.
 */
@RunWith(HostRunner.class)
public abstract class AppTest {
    protected static StubServer sServer;

    @BeforeClass
    public static void startServer() {
        sServer = StubServer.shared();
        System.setProperty("kidsplay.server", sServer.url());
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SKSessionManager session() {
        return new SKSessionManagerImpl(context());
    }

    /** Starts the launcher activity the manifest names, as a tap on the app's icon does. */
    protected static Activity launch() {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        try {
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(launcher, launch).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void await(String what, java.util.function.BooleanSupplier condition) {
        assertTrue("timed out waiting for " + what, Host.runUntil(condition));
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("not shown: " + activity.getResources().getResourceEntryName(id), view != null && view.isShown());
        view.performClick();
        Host.settle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Creates the account on the stub server with the register call the app's RegisterUserAPI
     * sends, and signs the session in as the create-account flow leaves it: no PIN, no child.
     *
     * @return the account's user id
     */
    protected static String signUp(String email) {
        RegisterUser user = new RegisterUser();
        user.setEmail_id(email);
        user.setPassword("Secret123");
        String userId = post("api/v4/fingerprint/registerUser", user).get("user_id").getAsString();
        session().setUserId(userId);
        session().setEmailId(email);
        session().setSignedIn(true);
        return userId;
    }

    /** Posts the body as JSON to the stub server, as the app's HTTP client does, and returns the answer. */
    protected static JsonObject post(String path, Object body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(sServer.url() + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
            }
            try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return new Gson().fromJson(in, JsonObject.class);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
