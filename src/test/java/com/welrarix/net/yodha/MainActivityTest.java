package com.welrarix.net.yodha;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    @Test
    public void firstLaunchRegistersTheDeviceWithAnEmptyConversation() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        final MainActivity activity = launchMain();
        assertNotNull(activity.findViewById(R.id.toolbar));
        assertNotNull(activity.findViewById(R.id.drawer_layout));
        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        try { await(() -> list.getAdapter() != null); } catch (Throwable t) { System.out.println("ID=" + prefs().getInt(Utils.CUSTOMER_ID, 0)); throw t; }
        assertNotEquals(0, prefs().getInt(Utils.CUSTOMER_ID, 0));
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
