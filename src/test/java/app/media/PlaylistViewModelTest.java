/*
 * Checks how the list fragment's PlaylistViewModel handles loads. A list delivered once is not
 * added again when the tab is reselected, and a refresh empties the list and shows the spinner
 * until the items come back. An unknown list id ends with a posted error, loading false, no items
 * and no spinner.
 */
package app.media;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import a.a.theapp.MainActivity;
import a.a.theapp.TestServer;
import com.funnyringtones.funny.sms.ringtones.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaylistViewModelTest {
    MainActivity activity;

    @Before
    public void launch() {
        activity = TestServer.launch();
    }

    /**
     * The activity's primary navigation fragment is the nav host, and its child's primary fragment
     * is the list on screen. The cast fails if another kind of fragment is shown.
     */
    MediaListFragment shown() {
        Fragment host = activity.getSupportFragmentManager().getPrimaryNavigationFragment();
        return (MediaListFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    int count() {
        return ((RecyclerView) activity.findViewById(R.id.recycle_view)).getAdapter().getItemCount();
    }

    @Test
    public void deliveredListIsAddedOnceAndRefreshStartsEmpty() {
        TestServer.waitUntil(() -> count() == 3);
        BottomNavigationView tabs = activity.findViewById(R.id.bottom_nav);
        tabs.setSelectedItemId(R.id.photo);
        // Leaving the home tab and returning must keep 3 items, not add a second copy to make 6.
        tabs.setSelectedItemId(R.id.home);
        shadowOf(getMainLooper()).idle();
        assertEquals(3, count());

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshLayout);
        // The list is emptied and the spinner set before the reload returns; this checks the
        // moment right after the call.
        shown().refreshItems();
        assertEquals(0, count());
        assertTrue(swipe.isRefreshing());
        TestServer.waitUntil(() -> !swipe.isRefreshing());
        assertEquals(3, count());
    }

    @Test
    public void unknownListPostsErrorEndsLoadingAndStaysEmpty() {
        Bundle args = new Bundle();
        args.putString("MEDIA_ID", "nope");
        // Navigates to the base list with an id the server does not know.
        activity.getController().navigate(R.id.action_to_base_list, args);
        shadowOf(getMainLooper()).idle();
        PlaylistViewModel model = shown().getPlaylistViewModel();
        TestServer.waitUntil(() -> model.getErrors().getValue() != null);
        assertFalse(model.getLoading().getValue());
        // Items are never set on this path, so the value stays null rather than becoming an empty
        // list.
        assertNull(model.getItems().getValue());
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        assertEquals(0, count());
    }
}
