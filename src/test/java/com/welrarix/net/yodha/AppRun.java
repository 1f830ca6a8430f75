/*
 * Launches MainActivity, grants phone-state access when the app asks, waits for the conversation
 * list, then prints the title, the saved customer id, the header texts and each conversation row.
 * Setting the customer system property first seeds the saved returning-customer state.
 */
package com.welrarix.net.yodha;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's run command: launches MainActivity under Robolectric against the stand-in server,
 * answers the phone-state request as a user who allows it, and prints what the screen shows.
 * With -Dcustomer=1 the app starts as the data file's returning customer instead.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun extends AppTestBase {

    @Test
    public void run() throws Exception {
        if (System.getProperty("customer") != null) {
            returningCustomer();
        }
        final MainActivity activity = launchMainAllowingWhenAsked();
        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The adapter is set only once the conversation has loaded, so this waits up to ten
        // seconds while idling the main looper.
        await(() -> list.getAdapter() != null);
        // Lets the header's own request finish too.
        Thread.sleep(500);
        // Runs whatever callbacks background replies posted during the sleep.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Customer id: " + prefs().getInt(Utils.CUSTOMER_ID, 0));
        // Header texts are printed only when the header is visible.
        if (activity.findViewById(R.id.layoutHeaderParent).getVisibility() == View.VISIBLE) {
            for (int id : new int[]{R.id.textUserName, R.id.userDob, R.id.freeText}) {
                System.out.println("Header: " + ((TextView) activity.findViewById(id)).getText());
            }
        }
        // Measuring and laying out with a tall height creates child views for the rows; without it
        // getChildCount stays zero.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        System.out.println("Conversation rows: " + list.getAdapter().getItemCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  Q: " + ((TextView) row.findViewById(R.id.textQuestion)).getText());
            // Rows without a visible answer print only the question.
            if (row.findViewById(R.id.layoutAnswer).getVisibility() == View.VISIBLE) {
                System.out.println("  A (" + ((TextView) row.findViewById(R.id.textModerator)).getText() + "): "
                        + ((TextView) row.findViewById(R.id.textAnswer)).getText());
            }
        }
    }
}
