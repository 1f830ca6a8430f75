/*
 * Opens each drawer screen the way MainActivity does: selecting the menu item starts an intent,
 * the test checks its target class, and the screen is built from that intent. List screens are
 * then awaited until the server's item count arrives and laid out so their rows exist as children.
 * Further tests cover the horoscope dialog, row recycling, sample questions returning to
 * MainActivity, the share intent and back navigation.
 */
package com.welrarix.net.yodha;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends AppTestBase {

    /** Picks the drawer item in MainActivity and starts the screen it opens. */
    private <T extends Activity> T open(int itemId, Class<T> screen) {
        MainActivity main = launchMain();
        NavigationView navigation = main.findViewById(R.id.nav_view);
        // Calls the navigation listener directly instead of tapping the drawer.
        main.onNavigationItemSelected(navigation.getMenu().findItem(itemId));
        // getNextStartedActivity removes the intent from the shadow's queue, so each call to open
        // sees only its own start.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Passing the intent lets the screen read any extras MainActivity put into it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static RecyclerView awaitItems(Activity screen, final int count) throws Exception {
        final RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Waits for the exact count, not just an adapter, because an adapter alone does not show
        // the rows have loaded.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(0, 0);
        // The tall 8000-pixel layout binds every row, so getChildAt(i) matches adapter position i.
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    @Test
    public void horoscopesShowTwelveSignsAndATapOpensTheSignsDialog() throws Exception {
        RecyclerView list = awaitItems(open(R.id.horoscope, HoroscopesActivity.class), 12);
        // Child 1 is the second sign; its details button opens a dialog with that sign's name and
        // text.
        list.getChildAt(1).findViewById(R.id.details).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Taurus", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("Slow and steady wins. Review your savings.", ((TextView) dialog.findViewById(R.id.desc)).getText().toString());
    }

    @Test
    public void aSignRowKeepsItsSignAfterScrollingBackAndForth() throws Exception {
        RecyclerView list = awaitItems(open(R.id.horoscope, HoroscopesActivity.class), 12);
        // A 400-pixel height shows only a few rows, so scrolling to the end, the start and the end
        // again recycles row views between signs.
        for (int position : new int[]{11, 0, 11}) {
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 400);
        }
        // The view holder bound at position 11 must still show the last sign after recycling.
        assertEquals("Pisces", ((TextView) list.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void astrologersShowTheServersAstrologers() throws Exception {
        RecyclerView list = awaitItems(open(R.id.astrologers, AstrologersActivity.class), 3);
        assertEquals("Ravi Shastri", ((TextView) list.getChildAt(0).findViewById(R.id.textName)).getText().toString());
    }

    @Test
    public void yogaShowsTheServersPoses() throws Exception {
        RecyclerView list = awaitItems(open(R.id.yoga, YogaActivity.class), 3);
        assertEquals("Surya Namaskar", ((TextView) list.getChildAt(0).findViewById(R.id.yogaTitle)).getText().toString());
    }

    @Test
    public void aTappedSampleQuestionLandsInTheMessageBox() throws Exception {
        SampleQuestions screen = open(R.id.sampleQuestions, SampleQuestions.class);
        // Four sample questions come from the server.
        RecyclerView list = awaitItems(screen, 4);
        // Tapping a row starts MainActivity with the question in its intent.
        list.getChildAt(0).performClick();
        Intent back = shadowOf(screen).getNextStartedActivity();
        // Building MainActivity from that intent shows the question in the message box.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        assertEquals("When will I get married?", ((EditText) main.findViewById(R.id.textMessage)).getText().toString());
    }

    @Test
    public void shareSendsTheShownThought() throws Exception {
        final ThoughtOfTheDay screen = open(R.id.thoughtOfTheDay, ThoughtOfTheDay.class);
        final TextView thought = screen.findViewById(R.id.textThoughtOfDay);
        await(() -> thought.getText().length() > 0);
        screen.findViewById(R.id.btnShare).performClick();
        // The share button starts a chooser whose EXTRA_INTENT holds the ACTION_SEND intent.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shown thought travels as EXTRA_TITLE.
        assertEquals(thought.getText().toString(), share.getStringExtra(Intent.EXTRA_TITLE));
    }

    @Test
    public void backAndUpReturnToMainActivity() {
        // Each screen is built without an intent; pressing back must start MainActivity and finish
        // the screen.
        for (Class<? extends Activity> screen : new Class[]{YogaActivity.class, ThoughtOfTheDay.class, ProfileActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            activity.onBackPressed();
            assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }
}
