/*
 * Gives every test a fresh ApiServer and the host setup the app expects: Utils.URL points at the
 * server, the content providers exist, BillingService is registered, phone-state permission is
 * granted and the telephony shadow reports a fixed IMEI. Helpers then seed saved preferences,
 * launch MainActivity, call the server directly and pump the main looper until a condition holds.
 * startHost runs before each test and stopHost after it, so no server outlives its test.
 */
package com.welrarix.net.yodha;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import standin.ApiServer;
import standin.BillingService;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in API server on 127.0.0.1 for each test, points Utils.URL at it, registers the
 * billing stand-in, and does the host's part: the phone's IMEI the content providers, and the looper
 * that Ion's replies reach.
 */
public abstract class AppTestBase {
    protected ApiServer server;
    protected Application app;

    @Before
    public void startHost() throws Exception {
        server = ApiServer.start();
        // Set before any activity starts, since the app builds its requests from Utils.URL.
        Utils.URL = server.url();
        app = RuntimeEnvironment.getApplication();
        // The host creates the manifest's providers before any activity.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.welrarix.net.yodha.firebaseinitprovider");
        Robolectric.setupContentProvider(PicassoProvider.class, "com.welrarix.net.yodha.com.squareup.picasso");
        BillingService.register(app);
        // Granted by default; launchMainAllowingWhenAsked revokes it to exercise the request path.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Tests compare the saved Utils.IMEI value with this string.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("356938035643809");
    }

    @After
    public void stopHost() {
        server.stop();
    }

    protected SharedPreferences prefs() {
        return app.getSharedPreferences(Utils.sharedPreferences, Context.MODE_PRIVATE);
    }

    /** Saved state of the returning customer of stubs/api-data.json. */
    protected void returningCustomer() {
        // commit writes synchronously, so the values are in place before the next launch reads
        // them.
        prefs().edit().putInt(Utils.CUSTOMER_ID, 1).putBoolean(Utils.USERPROFILE, true)
                .putString(Utils.NAME, "Asha").putString(Utils.DOB, "1990-04-12T06:30:00")
                .putInt(Utils.FREE_QUESTIONS, 2).commit();
    }

    protected MainActivity launchMain() {
        // setup drives the activity through create, start and resume.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The stand-in server's reply to a GET, or to a POST of body when it is given. */
    protected JsonObject serverCall(String path, JsonObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        // Enabling output makes HttpURLConnection send a POST; without a body the request stays a
        // GET.
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
        }
        // A non-success status makes getInputStream throw, which fails the calling test with an
        // IOException.
        try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    /** Asks a question for the returning customer straight at the server, as another phone would. */
    protected void askOnServer(String question) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("Questions", question);
        body.addProperty("CustomerId", 1);
        serverCall(Utils.SENDMESSAGE, body);
    }

    /** The text of the app's snackbar (my_snackbar) in the activity's window, or null. */
    protected static String snackbarText(Activity activity) {
        // Searches the window's whole decor view, so a TextView with id text anywhere in the
        // window counts.
        TextView text = activity.getWindow().getDecorView().findViewById(R.id.text);
        return text == null ? null : text.getText().toString();
    }

    /** Launches MainActivity on a phone that has not allowed phone-state access yet; the user allows it when asked. */
    protected MainActivity launchMainAllowingWhenAsked() {
        // Denying first makes the app request the permission, which the shadow records.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity activity = launchMain();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request is null when the app asked for nothing; the activity is then returned as
        // launched.
        if (request != null) {
            // The grant comes before the callback so a permission check inside the callback
            // succeeds.
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED});
        }
        return activity;
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // A condition that never holds fails with "timed out" after about ten seconds, roughly
        // five hundred rounds of idling plus a 20 ms sleep.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs callbacks posted to the main looper, where network replies are
            // delivered; the sleep gives background threads time to post them.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
