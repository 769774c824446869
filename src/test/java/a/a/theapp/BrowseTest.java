/*
 * Checks browsing against the content server. The home tab lists three rows in one column, a
 * pull-down refresh ends with the same three, and the photo tab lists three in two columns. A
 * second test opens a category and checks its title and two rows, then goes up and checks that the
 * home list returns.
 */
package a.a.theapp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.funnyringtones.funny.sms.ringtones.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * Waits for the adapter to reach exactly count items, failing after waitUntil's 10 s limit,
     * then checks the grid's column count.
     */
    static RecyclerView list(MainActivity activity, int count, int span) {
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == count);
        assertEquals(span, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        return list;
    }

    @Test
    public void tabsListServerItemsInGridAndPullDownReloads() throws Exception {
        MainActivity activity = TestServer.launch();
        RecyclerView list = list(activity, 3, 1);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshLayout);
        // Reads the listener the app registered on the SwipeRefreshLayout. Calling it runs the
        // same refresh a pull-down gesture would, without simulating touch.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        shadowOf(getMainLooper()).idle();
        // The refresh ends when the app clears the spinner; only then is the reloaded count
        // checked.
        TestServer.waitUntil(() -> !swipe.isRefreshing());
        assertEquals(3, list.getAdapter().getItemCount());

        ((BottomNavigationView) activity.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.photo);
        list(activity, 3, 2);
    }

    @Test
    public void categoryOpensItsListUnderItsTitleAndUpComesBack() {
        MainActivity activity = TestServer.launch();
        RecyclerView list = list(activity, 3, 1);
        // Idling first lets the rows be laid out, so getChildAt(0) returns a row view.
        shadowOf(getMainLooper()).idle();
        list.getChildAt(0).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Funny Sounds", activity.getSupportActionBar().getTitle().toString());
        list(activity, 2, 1);

        // A true result means navigation went back a level; the idle lets the previous list's
        // title and rows come back.
        assertTrue(activity.onSupportNavigateUp());
        shadowOf(getMainLooper()).idle();
        assertEquals("Ringtones", activity.getSupportActionBar().getTitle().toString());
        list(activity, 3, 1);
    }
}
