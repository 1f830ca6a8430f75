/*
 * Exercises ProfileActivity and CustomerDetails against ApiServer. New and returning customers
 * fill in or edit the form and save it; the test then reads back what the server stored and what
 * MainActivity's header shows when built from the intent the save started. It also covers the
 * empty-name error and CustomerDetails with and without a saved profile.
 */
package com.welrarix.net.yodha;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTestBase {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Setting text on an EditText fires its text watchers as typing would.
     */
    private static void type(android.app.Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** Saves the form and returns the screen it opens afterwards. */
    private Intent save(final ProfileActivity profile) throws Exception {
        // peekNextStartedActivity waits for the start without consuming it, and
        // getNextStartedActivity then removes and returns it.
        profile.findViewById(R.id.btnSave).performClick();
        await(() -> shadowOf(profile).peekNextStartedActivity() != null);
        return shadowOf(profile).getNextStartedActivity();
    }

    @Test
    public void savingANewProfileUpdatesTheServerAndTheHeader() throws Exception {
        // Launching MainActivity first registers a new customer, whose id the profile is saved
        // under.
        final RecyclerView list = launchMain().findViewById(R.id.recyclerView);
        await(() -> list.getAdapter() != null);
        int id = prefs().getInt(Utils.CUSTOMER_ID, 0);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        type(profile, R.id.editRightName, "Ravi Kumar");
        type(profile, R.id.editProfileName, "Ravi");
        // The form takes the date and time as year-month-day hours:minutes.
        type(profile, R.id.editDob, "2000-12-31 23:15");
        Intent next = save(profile);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        JsonObject stored = serverCall(Utils.CUSTOMER_PROFILE + id, null).getAsJsonObject("Data");
        assertEquals("Ravi Kumar", stored.get("RightName").getAsString());
        // The server stores the date in ISO form with seconds.
        assertEquals("2000-12-31T23:15:00", stored.get("DOB").getAsString());
        assertTrue(prefs().getBoolean(Utils.USERPROFILE, false));
        // MainActivity built from the save's intent shows the short name and only the date part.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("Ravi", text(main, R.id.textUserName));
        assertEquals("2000-12-31", text(main, R.id.userDob));
    }

    @Test
    public void editingFromSettingsShowsTheCurrentValuesAndSavesChanges() throws Exception {
        returningCustomer();
        final MainActivity main = launchMain();
        // The header's free-count text appears once the launch has refreshed from the server.
        await(() -> text(main, R.id.freeText).length() > 0);
        // The settings item opens ProfileActivity for editing.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        Intent edit = shadowOf(main).getNextStartedActivity();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, edit).setup().get();
        // The full name shown comes from the server profile, since returningCustomer saves only
        // the short name.
        assertEquals("Asha Verma", text(profile, R.id.editRightName));
        // The stored date and time are shown with a space and without seconds.
        assertEquals("1990-04-12 06:30", text(profile, R.id.editDob));
        type(profile, R.id.editCity, "Mumbai");
        save(profile);
        // The city field is stored under CityRegion.
        assertEquals("Mumbai", serverCall(Utils.CUSTOMER_PROFILE + 1, null).getAsJsonObject("Data").get("CityRegion").getAsString());
    }

    @Test
    public void emptyNameShowsTheFieldErrorAndSendsNothing() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        type(profile, R.id.editDob, "2000-12-31 23:15");
        profile.findViewById(R.id.btnSave).performClick();
        // An empty name sets an error on the name field.
        assertTrue(((EditText) profile.findViewById(R.id.editRightName)).getError() != null);
        // No dialog was shown, so no save started.
        assertNull(ShadowDialog.getLatestDialog());
        // The screen stays open.
        assertTrue(!profile.isFinishing());
    }

    @Test
    public void customerDetailsShowsTheStoredProfile() throws Exception {
        returningCustomer();
        final CustomerDetails details = Robolectric.buildActivity(CustomerDetails.class).setup().get();
        // Waits until the profile loaded from the server fills the date field.
        await(() -> text(details, R.id.dob).length() > 0);
        assertEquals("1990-04-12 06:30", text(details, R.id.dob));
        assertEquals("Asha Verma", text(details, R.id.fullName));
        // The vedic field shows Aries for this customer's birth details.
        assertEquals("Aries", text(details, R.id.vedic));
        assertEquals("Free Questions : 2", text(details, R.id.freeQstn));
    }

    @Test
    public void customerDetailsWithoutAProfileOpensProfileActivity() {
        CustomerDetails details = Robolectric.buildActivity(CustomerDetails.class).setup().get();
        // Without a saved profile, the screen immediately starts ProfileActivity.
        assertEquals(ProfileActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }
}
