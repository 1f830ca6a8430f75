/*
 * Covers MainActivity's launch and messaging paths against ApiServer: first-launch registration
 * after the phone-state prompt, loading a returning customer's conversation and header, sending
 * with free questions, a send with the server down, the toolbar free-count item, the offline
 * dialog, the redirect to profile entry, and a push message refreshing the list. Most tests wait
 * through awaitList, which pumps the main looper until the list has an adapter and the latest
 * dialog is closed, then lays the list out so row views can be read by index.
 */
package com.welrarix.net.yodha;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.welrarix.net.yodha.callbacks.PushMessagingService;
import com.welrarix.net.yodha.callbacks.RetrieveMessages;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    private RecyclerView awaitList(MainActivity activity) throws Exception {
        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        // getLatestDialog is the most recent dialog shown in the test; waiting for it to close
        // lets the load finish before rows are read.
        await(() -> list.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
        list.measure(0, 0);
        // The tall layout creates a child view for every row.
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static String rowText(RecyclerView list, int row, int viewId) {
        // The row index is a child index, which equals the adapter position after the tall layout
        // in awaitList.
        return ((TextView) list.getChildAt(row).findViewById(viewId)).getText().toString();
    }

    @Test
    public void firstLaunchAsksForPhoneStateAndRegistersTheDevice() throws Exception {
        MainActivity activity = launchMainAllowingWhenAsked();
        // The prompt asked for phone-state access.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNotNull(activity.findViewById(R.id.toolbar));
        assertNotNull(activity.findViewById(R.id.drawer_layout));
        RecyclerView list = awaitList(activity);
        // A nonzero id means the app registered the device and saved the id the server returned.
        int id = prefs().getInt(Utils.CUSTOMER_ID, 0);
        assertNotEquals(0, id);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("356938035643809", prefs().getString(Utils.IMEI, ""));
        // The MAC address the app saved must match what the server stored for the new customer.
        assertEquals(prefs().getString(Utils.MAC, null),
                serverCall(Utils.CUSTOMER_PROFILE + id, null).getAsJsonObject("Data").get("MacAddress").getAsString());
        // On the next launch the new customer's still empty conversation loads by id.
        assertEquals(0, awaitList(launchMain()).getAdapter().getItemCount());
    }

    @Test
    public void returningLaunchShowsTheConversationWithAnswersAndRefreshesTheHeader() throws Exception {
        returningCustomer();
        // The saved free count is zeroed, so the checks below show it was refreshed from the
        // server's value of two.
        prefs().edit().putInt(Utils.FREE_QUESTIONS, 0).commit();
        MainActivity activity = launchMain();
        RecyclerView list = awaitList(activity);
        // The server holds three questions for the returning customer; the first row carries an
        // answer and its moderator.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("When is a good time to change jobs?", rowText(list, 0, R.id.textQuestion));
        assertEquals("Ravi Shastri", rowText(list, 0, R.id.textModerator));
        assertTrue(rowText(list, 0, R.id.textAnswer).startsWith("Jupiter favours"));
        assertEquals("Asha", ((TextView) activity.findViewById(R.id.textUserName)).getText().toString());
        assertEquals("Total Free Questions : 2", ((TextView) activity.findViewById(R.id.freeText)).getText().toString());
        assertEquals(2, prefs().getInt(Utils.FREE_QUESTIONS, 0));
    }

    @Test
    public void sendingWithFreeQuestionsSendsTheQuestionAndLowersTheCount() throws Exception {
        returningCustomer();
        final MainActivity activity = launchMain();
        // The returning customer has two free questions, so this send takes the free path.
        awaitList(activity);
        ((EditText) activity.findViewById(R.id.textMessage)).setText("Which colour suits me?");
        activity.findViewById(R.id.btnSend).performClick();
        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The sent question adds a fourth row.
        await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("Message Successfully Sent !", snackbarText(activity));
        // Two free questions minus the one just used leaves one.
        assertEquals(1, prefs().getInt(Utils.FREE_QUESTIONS, 0));
        assertEquals("Total Free Questions : 1", ((TextView) activity.findViewById(R.id.freeText)).getText().toString());
        // Index 3 is the fourth question, the one just sent.
        assertEquals("Which colour suits me?", serverCall(Utils.CONVERSATIONS + 1, null).getAsJsonArray("Data")
                .get(3).getAsJsonObject().get("Questions").getAsString());
    }

    @Test
    public void aSendThatCannotReachTheServerClosesTheProgressDialog() throws Exception {
        returningCustomer();
        MainActivity activity = launchMain();
        awaitList(activity);
        // Stopping the server makes the send fail at the connection.
        server.stop();
        ((EditText) activity.findViewById(R.id.textMessage)).setText("Which colour suits me?");
        activity.findViewById(R.id.btnSend).performClick();
        // The progress dialog must close even though the request failed.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A failed send leaves the free count at two.
        assertEquals(2, prefs().getInt(Utils.FREE_QUESTIONS, 0));
    }

    @Test
    public void toolbarQuestionItemShowsTheFreeCount() throws Exception {
        returningCustomer();
        MainActivity activity = launchMain();
        awaitList(activity);
        // The menu item carries the toolbar item's id, so the call acts as if that item were
        // tapped.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.imgQuestion));
        await(() -> snackbarText(activity) != null);
        assertEquals("You have 2 free questions.", snackbarText(activity));
    }

    @Test
    public void noNetworkShowsTheConnectionErrorDialog() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the app treat itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launchMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Connection error", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // Offline, the launch registers nothing, so no customer id is saved.
        assertEquals(0, prefs().getInt(Utils.CUSTOMER_ID, 0));
    }

    @Test
    public void typingWithoutAProfileOpensProfileActivity() throws Exception {
        // Without returningCustomer, no profile is saved.
        MainActivity activity = launchMain();
        awaitList(activity);
        ((EditText) activity.findViewById(R.id.textMessage)).setText("Hello");
        // Typing alone, with no send, opens ProfileActivity and finishes MainActivity.
        assertEquals(ProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPushMessageRefreshesTheOpenConversation() throws Exception {
        PushMessagingService messaging = Robolectric.setupService(PushMessagingService.class);
        // The token handed to the service is expected in prefs under Utils.TOKEN.
        messaging.onNewToken("push-token-1");
        returningCustomer();
        MainActivity activity = launchMain();
        final RecyclerView list = awaitList(activity);
        // A question added on the server gives the refresh something new to load.
        askOnServer("Asked on another phone");
        // Cloud Messaging hands the push to the messaging service; the host starts the service it names.
        messaging.onMessageReceived(new RemoteMessage(new Bundle()));
        // onMessageReceived must have started RetrieveMessages; this finds the intent it used.
        Intent started = startedService(RetrieveMessages.class);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = started.getComponent();
        // Reporting the service as running lets code that checks the running services find it.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        // Creating the service with the started intent runs the refresh, which must raise the list
        // to four rows.
        Robolectric.buildService(RetrieveMessages.class, started).create();
        await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("push-token-1", prefs().getString(Utils.TOKEN, ""));
    }

    private Intent startedService(Class<?> service) {
        // Returns the first started intent whose component names the class, or null when none
        // does; intents without a component are skipped.
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        return null;
    }
}
