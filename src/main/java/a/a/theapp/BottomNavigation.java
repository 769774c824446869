/*
 * Keeps one NavHostFragment per nav graph in a single container and lets the bottom bar switch
 * between them, so each tab keeps its own back stack. bindNavigation first creates or finds the
 * hosts and keys them by graph id. It then installs a selection listener that detaches every other
 * host, attaches the chosen one and publishes its NavController. The listener runs once right away
 * for the bar's current item, so the returned LiveData has a value before the first tap.
 */
package a.a.theapp;

import android.content.Intent;
import android.util.SparseArray;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

import java.util.List;

/** Bottom navigation over several nav graphs, each with its own back stack. */
public final class BottomNavigation {
    private BottomNavigation() {
    }

    /**
     * Puts one NavHostFragment per graph in the container (found again by tag after recreation);
     * a menu item's id is the id of the graph it shows. Only the selected host stays attached,
     * and the LiveData holds its NavController.
     */
    public static LiveData<NavController> bindNavigation(BottomNavigationView bottomNav, List<Integer> graphIds, final FragmentManager fragmentManager, int containerId, Intent intent) {
        final SparseArray<NavHostFragment> hosts = new SparseArray<>();
        final MutableLiveData<NavController> selected = new MutableLiveData<>();
        for (int i = 0; i < graphIds.size(); i++) {
            // The tag comes from the position in graphIds, e.g. "bottomNavigation#0" for the first
            // graph, so the same list order must be passed after recreation for each tag to find
            // its own graph's host.
            String tag = "bottomNavigation#" + i;
            NavHostFragment host = (NavHostFragment) fragmentManager.findFragmentByTag(tag);
            if (host == null) {
                host = NavHostFragment.create(graphIds.get(i));
                // commitNow rather than commit, so the host is created at once and its
                // NavController and graph can be read on the next line.
                fragmentManager.beginTransaction().add(containerId, host, tag).commitNow();
            }
            // The graph id is read back from the controller instead of the list, so menu item ids
            // must match the graphs' own ids for the listener's lookup to succeed.
            hosts.put(host.getNavController().getGraph().getId(), host);
        }
        NavigationBarView.OnItemSelectedListener listener = new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                NavHostFragment host = hosts.get(item.getItemId());
                // Returning false leaves the bar's selection unchanged. A transaction after the
                // state is saved would throw, so such taps are ignored.
                if (host == null || fragmentManager.isStateSaved()) {
                    return false;
                }
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                for (int i = 0; i < hosts.size(); i++) {
                    if (hosts.valueAt(i) != host) {
                        transaction.detach(hosts.valueAt(i));
                    }
                }
                // Making the host the primary navigation fragment routes system back presses to
                // this tab's back stack.
                transaction.attach(host).setPrimaryNavigationFragment(host).commitNow();
                selected.setValue(host.getNavController());
                return true;
            }
        };
        bottomNav.setOnItemSelectedListener(listener);
        // Selects the bar's current item by hand, because setting the listener does not fire it.
        listener.onNavigationItemSelected(bottomNav.getMenu().findItem(bottomNav.getSelectedItemId()));
        return selected;
    }
}
