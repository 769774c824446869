/*
 * Checks that the application object exists and has logged EVENT_APP_START before any activity is
 * launched. The launched activity must then show the "Ringtones" title, three bottom tabs and a
 * three-item home list.
 */
package a.a.theapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import androidx.recyclerview.widget.RecyclerView;

import com.funnyringtones.funny.sms.ringtones.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void appStartsWithToolbarTabsAndHomeList() {
        // Robolectric creates the application before the test method runs, so its start event is
        // already in the log.
        assertNotNull(Application.getInstance());
        assertTrue(ShadowLog.getLogsForTag("InAppEvents").stream().anyMatch(log -> log.msg.startsWith("EVENT_APP_START")));

        MainActivity activity = TestServer.launch();

        assertEquals("Ringtones", activity.getSupportActionBar().getTitle().toString());
        BottomNavigationView tabs = activity.findViewById(R.id.bottom_nav);
        assertEquals(3, tabs.getMenu().size());
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 3);
    }
}
