/*
 * Hosts the main screen: bottom navigation over three navigation graphs, a toolbar used as the
 * action bar, and a mini player driven by the playback controller's LiveData. setupNavigation
 * binds the graphs and keeps the resulting LiveData of NavController; every delivered controller
 * gets action-bar wiring and the shared destination listener. On each destination change while
 * resumed, that listener prepares and shows an ad, hides or shows the bottom bar, action bar and
 * mini player, and logs a screen event. onCreate observes playback state, metadata, media-item
 * navigation and queue requests, and wires the two mini-player click handlers. The
 * miniPlayerEnabled flag is written by the destination listener and read whenever metadata
 * arrives, so the mini player appears only where navigation allows it and a media id is loaded.
 */
package a.a.theapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.funnyringtones.funny.sms.ringtones.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.promo.InAppEvents;
import theapp.ringtone.StoragePermission;
import common.BaseActivity;
import common.Checks;
import common.Event;
import com.bumptech.glide.request.RequestOptions;
import kotlin.collections.CollectionsKt;
import common.MediaBrowserHelper;
import common.NavRequest;
import androidx.navigation.ui.NavigationUI;
import common.NavigationHost;
import kotlin.Pair;
import common.PlaybackController;
import common.QueueNavigator;
import app.media.ResourceCache;
import kotlin.text.StringsKt;
import common.Tracker;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import androidx.navigation.fragment.FragmentNavigator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MainActivity extends BaseActivity {
    /**
     * Set only through setMiniPlayerState; starts true and becomes false on the three full-screen
     * destinations, which keeps updateMiniPlayerVisibility from showing the mini player there even
     * when new metadata arrives.
     */
    private boolean miniPlayerEnabled;
    private final MediaBrowserHelper mediaBrowserHelper;
    /**
     * One listener object for the life of the activity, so removing it before adding it on each
     * delivered controller never leaves two registrations on the same controller.
     */
    private final NavController.OnDestinationChangedListener destinationListener;
    /**
     * Null until setupNavigation runs and again after onDestroy; handleRequest and
     * onSupportNavigateUp check for that and for a controller not yet delivered.
     */
    private LiveData<NavController> navControllerLiveData;
    /**
     * Lazily created map from view id to the view found for it; read and filled only by
     * findCachedView.
     */
    private HashMap viewCache;

    public MainActivity() {
        MediaBrowserHelper mediaBrowserHelper;
        NavController.OnDestinationChangedListener listener;

        miniPlayerEnabled = true;
        mediaBrowserHelper = new MediaBrowserHelper(this);
        this.mediaBrowserHelper = mediaBrowserHelper;
        listener = new NavController.OnDestinationChangedListener() {
            @SuppressLint({"RestrictedApi"})
            @Override
            public final void onDestinationChanged(NavController navController, NavDestination destination, Bundle bundle) {
                Checks.requireParam(navController, "<anonymous parameter 0>");
                Checks.requireParam(destination, "destination");
                Lifecycle lifecycle = MainActivity.this.getLifecycle();
                Checks.requireValue(lifecycle, "this.lifecycle");
                // Acts only while the activity is resumed and neither finishing nor destroyed. A
                // destination reported while it is still starting, such as the current one
                // delivered when the listener is added, or one reported during teardown, changes
                // no views and logs nothing.
                if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED) && !MainActivity.this.isFinishing() && !MainActivity.this.isDestroyed()) {

                    String displayName = destination.getDisplayName();
                    Checks.requireValue(displayName, "destination.displayName");

                    Tracker.INSTANCE.prepareAd(MainActivity.this);
                    // The boolean result of showAd is kept only for the "ad" entry of the screen
                    // event; prepareAd is always called just before it.
                    boolean adShown = Tracker.INSTANCE.showAd(MainActivity.this, "0", displayName);

                    // Matching is by case-sensitive substring of the display name, which for a
                    // destination with an id resource is the full resource name; a name ending in
                    // ":id/ringtone_screen", for example, matches the third test and takes the
                    // hiding branch.
                    if (StringsKt.contains(displayName, "id/now_playing_screen", false) || StringsKt.contains(displayName, "id/photo_viewer_screen", false) || StringsKt.contains(displayName, "id/ringtone_screen", false)) {
                        // On these screens the mini player flag is cleared, so the mini player is
                        // hidden now and stays hidden when later metadata arrives; the bottom bar
                        // and action bar are hidden too.
                        MainActivity.applyNavVisibility(MainActivity.this, false, false);

                        FrameLayout layout = (BottomNavigationView) MainActivity.this.findCachedView(ViewIds.bottomNav);
                        Checks.requireValue(layout, "bottom_nav");
                        layout.setVisibility(View.GONE);
                        ActionBar supportActionBar = MainActivity.this.getSupportActionBar();
                        if (supportActionBar != null) {
                            supportActionBar.hide();
                        }
                    } else {
                        // Everywhere else the flag is set back to true; the mini player is shown
                        // again only if the current metadata holds a non-empty media id, otherwise
                        // its visibility is left as it was.
                        MainActivity.applyNavVisibility(MainActivity.this, true, true);

                        FrameLayout layout = (BottomNavigationView) MainActivity.this.findCachedView(ViewIds.bottomNav);
                        Checks.requireValue(layout, "bottom_nav");
                        layout.setVisibility(View.VISIBLE);
                        ActionBar supportActionBar = MainActivity.this.getSupportActionBar();
                        if (supportActionBar != null) {
                            supportActionBar.show();
                        }
                    }

                    // Screen event payload: "ad" holds the showAd result, "className" is added
                    // only for fragment destinations, and "displayName" is always present.
                    Map map = new HashMap();
                    map.put("ad", adShown);
                    if (destination instanceof FragmentNavigator.Destination) {
                        String className = ((FragmentNavigator.Destination) destination).getClassName();
                        Checks.requireValue(className, "destination.className");
                        map.put("className", className);
                    }
                    map.put("displayName", displayName);

                    InAppEvents.INSTANCE.logEvent("EVENT_NEW_SCREEN", map);
                }
            }
        };
        destinationListener = listener;
    }

    /**
     * Static bridges so the anonymous listeners and observers in this class can reach this
     * activity's private members and inherited controller through an explicit instance.
     */
    public static final PlaybackController getPlaybackController(MainActivity instance) {
        return instance.getController();
    }

    public static final void playMediaItemFrom(MainActivity activity, MediaItem mediaItem) {
        activity.navigateToMediaItem(mediaItem);
    }

    public static final void updateMiniPlayerFrom(MainActivity activity, boolean isUsingNowPlaying) {
        activity.updateMiniPlayerVisibility(isUsingNowPlaying);
    }

    public static final NavController.OnDestinationChangedListener getDestinationListener(MainActivity instance) {
        return instance.destinationListener;
    }

    /**
     * Stores enabled as miniPlayerEnabled; the second argument is passed on only as
     * canUseMiniPlayer to updateMiniPlayerVisibility and starts no animation here.
     */
    public static final void applyNavVisibility(MainActivity instance, boolean enabled, boolean runNavAnimation) {
        instance.setMiniPlayerState(enabled, runNavAnimation);
    }

    /**
     * Opens the base list screen for an item: its media id goes into the arguments under
     * "MEDIA_ID", and its title becomes the action bar title before the controller navigates with
     * action_to_base_list.
     */
    private final void navigateToMediaItem(MediaItem mediaItem) {
        Bundle bundle;
        NavigationHost navigationHost;

        navigationHost = getController();
        bundle = new Bundle();
        bundle.putString("MEDIA_ID", mediaItem.getMediaId());
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(mediaItem.getTitle());
        }

        int action_to_base_list = R.id.action_to_base_list;
        navigationHost.navigate(action_to_base_list, bundle);
    }

    /**
     * Runs once per activity creation: from onCreate when there is no saved state, otherwise from
     * onRestoreInstanceState after the saved state is restored. The graphs are passed in the order
     * home, photo, settings, along with the bottom bar, fragment manager, host container id and
     * launch intent.
     */
    private final void setupNavigation() {
        List<Integer> graphIds = CollectionsKt.listOf(R.xml.home, R.xml.photo, R.xml.settings);

        BottomNavigationView botNavigationView = (BottomNavigationView) findCachedView(ViewIds.bottomNav);
        Checks.requireValue(botNavigationView, "bottom_nav");

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Checks.requireValue(supportFragmentManager, "supportFragmentManager");

        int navHostId = R.id.nav_host_container;
        Intent intent = getIntent();
        Checks.requireValue(intent, "intent");

        LiveData liveData = BottomNavigation.bindNavigation(botNavigationView, graphIds, supportFragmentManager, navHostId, intent);

        final LiveData<NavController> navController = liveData;
        // Runs for every controller the LiveData delivers. The single field-held
        // destinationListener instance is removed and then added each time.
        navController.observe(this, new Observer<NavController>() {
            @Override
            public final void onChanged(NavController navController) {
                Checks.requireValue(navController, "navController");

                // Ties the action bar title and Up button to whichever controller was delivered
                // last.
                NavigationUI.setupActionBarWithNavController(MainActivity.this, navController);

                navController.removeOnDestinationChangedListener(MainActivity.getDestinationListener(MainActivity.this));
                navController.addOnDestinationChangedListener(MainActivity.getDestinationListener(MainActivity.this));
            }
        });

        navControllerLiveData = navController;
    }

    /**
     * Shows the mini player only when navigation allows it (miniPlayerEnabled), the caller allows
     * it, and the current metadata has a non-empty media id. If both flags are true but metadata
     * is missing or its id is empty, the method returns without touching visibility; if either
     * flag is false, the view is set to GONE. For example, enabled=false hides it even while a
     * track is loaded.
     */
    private final void updateMiniPlayerVisibility(boolean canUseMiniPlayer) {
        if (miniPlayerEnabled && canUseMiniPlayer) {
            MediaMetadataCompat value = getController().getMediaMetadata().getValue();
            if (value != null) {
                String mediaId = value.getString("android.media.metadata.MEDIA_ID");
                if (mediaId != null && (mediaId.length() > 0)) {
                    ConstraintLayout constraintLayout = (ConstraintLayout) findCachedView(ViewIds.miniPlayerView);
                    Checks.requireValue(constraintLayout, "mini_player_view");
                    constraintLayout.setVisibility(View.VISIBLE);
                    return;
                }
            }
            return;
        }

        ConstraintLayout constraintLayout = (ConstraintLayout) findCachedView(ViewIds.miniPlayerView);
        Checks.requireValue(constraintLayout, "mini_player_view");
        constraintLayout.setVisibility(View.GONE);
    }

    /**
     * Records the navigation-driven flag first, so the visibility check that follows already sees
     * the new value.
     */
    private final void setMiniPlayerState(boolean enabled, boolean canUseMiniPlayer) {
        miniPlayerEnabled = enabled;
        updateMiniPlayerVisibility(canUseMiniPlayer);
    }

    /**
     * Navigates the controller currently held by navControllerLiveData to the request's
     * destination with its arguments. With no LiveData or no controller yet it does nothing, and
     * any exception thrown while navigating is printed and swallowed, leaving the current screen
     * in place.
     */
    @Override
    public void handleRequest(NavRequest request) {
        Checks.requireParam(request, "request");

        try {
            LiveData liveData = navControllerLiveData;
            if (liveData != null) {
                Object navController = liveData.getValue();

                NavController nav_ctrl = (NavController) navController;
                if (nav_ctrl != null) {
                    nav_ctrl.navigate(request.getDestination(), request.getArgs());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the view for an id, calling findViewById only on the first request and reusing the
     * stored view afterwards. A lookup that finds nothing stores null, which the next call treats
     * as a miss and looks up again.
     */
    public View findCachedView(int id) {

        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before any view lookup below, including the toolbar and the
        // cached mini-player views.
        setContentView(R.layout.activity_main);

        // The toolbar is fetched directly rather than through findCachedView and becomes the
        // support action bar that the destination listener later hides and shows.
        Toolbar toolbar = (Toolbar) findViewById(com.tappx.sdk.android.R.id.toolbar);
        setSupportActionBar(toolbar);

        // With saved state, navigation is bound later in onRestoreInstanceState instead, so it is
        // never set up twice for one creation.
        if (bundle == null) {
            setupNavigation();
        }

        ResourceCache.Companion.getInstance().init();

        PlaybackController playbackController = getController();

        playbackController.getPlaybackState().observe(this, new Observer<PlaybackStateCompat>() {

            @Override
            public final void onChanged(PlaybackStateCompat playbackState) {

                boolean isPlaying;
                boolean buffering;
                Checks.requireValue(playbackState, "it");

                // 1 stopped, 2 paused, 3 playing, 6 buffering, 7 error, 8 connecting
                int state = playbackState.getState();
                // Playing (3) gives a pause icon with no progress bar and also prepares an ad;
                // buffering (6) and connecting (8) give a pause icon with the progress bar
                // visible; stopped, paused, error and any other code give a play icon and hide the
                // bar.
                if (state != 1 && state != 2) {
                    if (state == 3) {
                        Tracker.INSTANCE.prepareAd(MainActivity.this);
                        isPlaying = true;
                        buffering = false;
                    } else if (state == 6) {
                        isPlaying = true;
                        buffering = true;
                    } else if (state == 7) {
                        isPlaying = false;
                        buffering = false;
                    } else if (state == 8) {
                        isPlaying = true;
                        buffering = true;
                    } else {
                        isPlaying = false;
                        buffering = false;
                    }
                } else {
                    isPlaying = false;
                    buffering = false;
                }

                if (isPlaying) {
                    ((ImageView) findCachedView(ViewIds.miniPlayButton)).setImageResource(R.drawable.ic_pause);
                } else {
                    ((ImageView) findCachedView(ViewIds.miniPlayButton)).setImageResource(R.drawable.ic_play);
                }

                ProgressBar progressBar = (ProgressBar) findCachedView(ViewIds.miniProgressBar);
                Checks.requireValue(progressBar, "mini_progress_bar");
                if (buffering) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the bar's space in the layout, so the mini
                    // player does not shift when buffering starts or ends.
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });

        playbackController = getController();

        playbackController.getMediaMetadata().observe(this, new Observer<MediaMetadataCompat>() {
            @Override
            public final void onChanged(MediaMetadataCompat mediaMetadata) {

                Checks.requireValue(mediaMetadata, "it");
                // Metadata without a media id is skipped entirely, leaving the previous art, title
                // and visibility in place.
                String mediaId = mediaMetadata.getString("android.media.metadata.MEDIA_ID");
                boolean isNullOrEmpty = mediaId == null || mediaId.length() == 0;
                if (isNullOrEmpty) {
                    return;
                }

                // Asks for the mini player to be shown; it appears only if miniPlayerEnabled is
                // still true for the current destination.
                MainActivity.updateMiniPlayerFrom(MainActivity.this, true);

                // Art is loaded only when the icon URI parses with a scheme: a "content" URI
                // loads, while a bare "cover.png" has no scheme and the old image stays.
                String scheme = Uri.parse(mediaMetadata.getString("android.media.metadata.DISPLAY_ICON_URI")).getScheme();
                boolean schemeDefined = scheme != null && (scheme.length() > 0);
                if (schemeDefined) {
                    Uri uri = Uri.parse(mediaMetadata.getString("android.media.metadata.DISPLAY_ICON_URI"));
                    ImageView imageView = (ImageView) findCachedView(ViewIds.miniArtView);
                    // Loads the image with a cross-fade and center-crop into the mini art view;
                    // the request is tied to this activity's lifecycle through Glide.with.
                    com.bumptech.glide.Glide.with(MainActivity.this).load(uri).transition(DrawableTransitionOptions.withCrossFade()).apply(new RequestOptions().centerCrop()).into(imageView);
                }

                // The title is updated even when no new art was loaded.
                TextView textView = (TextView) findCachedView(ViewIds.miniTitleView);
                Checks.requireValue(textView, "mini_title_view");
                textView.setText(mediaMetadata.getString("android.media.metadata.TITLE"));
            }
        });

        playbackController = getController();

        // A null event or an event with null content is ignored; otherwise the item is opened
        // through navigateToMediaItem.
        playbackController.getNavigateToMediaItem().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                onChanged((Event) o);
            }

            public final void onChanged(Event event) {

                if (event == null) {
                    return;
                }

                MediaItem content = (MediaItem) event.getContent();
                if (content == null) {
                    return;
                }

                MainActivity.playMediaItemFrom(MainActivity.this, (MediaItem) content);
            }
        });

        playbackController = getController();

        // Each queue request opens the list at the given index, then prepares and shows an ad
        // keyed by that item's media id.
        playbackController.getQueueToOpen().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                onChanged((Pair) o);
            }

            public final void onChanged(Pair pair) {
                // pair.first is the queue and pair.second the start index. The same index selects
                // the item whose media id goes to the ad call. If getOrNull yields null, that
                // argument is null.
                QueueNavigator.INSTANCE.open(MainActivity.this, (List<MediaItem>) pair.getFirst(), ((Number) pair.getSecond()).intValue());

                Tracker.INSTANCE.prepareAd(MainActivity.this);

                // For example, a three-item queue with index 1 passes the second item's media id.
                MediaItem mediaItem = CollectionsKt.getOrNull((List<MediaItem>) pair.getFirst(), ((Number) pair.getSecond()).intValue());
                Tracker.INSTANCE.showAd(MainActivity.this, "0", mediaItem != null ? mediaItem.getMediaId() : null);
            }
        });

        ((ImageView) findCachedView(ViewIds.miniPlayButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {

                // Tapping play requests the current media id again. It does nothing when no
                // metadata is loaded or it has no media id.
                MediaMetadataCompat mediaMetadataCompat = MainActivity.getPlaybackController(MainActivity.this).getMediaMetadata().getValue();
                if (mediaMetadataCompat != null) {

                    PlaybackController playbackController = MainActivity.getPlaybackController(MainActivity.this);

                    Checks.requireValue(mediaMetadataCompat, "it");

                    String mediaId = mediaMetadataCompat.getString("android.media.metadata.MEDIA_ID");
                    if (mediaId != null) {
                        playbackController.playMediaId(mediaId, true);
                    }
                }
            }
        });

        ((ConstraintLayout) findCachedView(ViewIds.miniPlayerView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {

                // Hands the tapped view to the controller's onMiniPlayerClick.
                final PlaybackController playbackController = MainActivity.getPlaybackController(MainActivity.this);
                Checks.requireValue(view, "it");
                playbackController.onMiniPlayerClick(view);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removes this activity's observers from the navigation, metadata and playback-state
        // LiveData. The navigation LiveData is then dropped before the superclass teardown, so
        // later calls to handleRequest or onSupportNavigateUp find null and do nothing.
        PlaybackController playbackController = getController();
        playbackController.getNavigateToMediaItem().removeObservers(this);

        playbackController = getController();
        playbackController.getMediaMetadata().removeObservers(this);

        playbackController = getController();
        playbackController.getPlaybackState().removeObservers(this);

        navControllerLiveData = null;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Checks.requireParam(permissions, "permissions");
        Checks.requireParam(grantResults, "grantResults");

        // Lets the superclass handle the result first, then passes the same request code,
        // permissions and results to StoragePermission.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        StoragePermission.INSTANCE.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        Checks.requireParam(bundle, "savedInstanceState");

        // Called only when there is saved state, which is exactly the case onCreate skipped, so
        // navigation is bound here after the superclass has restored its state.
        super.onRestoreInstanceState(bundle);
        setupNavigation();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Delegates Up to the current controller's navigateUp and returns its result; returns
        // false when no LiveData or controller is available.
        boolean sup = false;

        LiveData liveData = null;
        Object navController = null;
        liveData = navControllerLiveData;
        if (liveData != null) {
            navController = liveData.getValue();

            NavController nav_ctrl = (NavController) navController;
            if (nav_ctrl != null) {
                sup = nav_ctrl.navigateUp();
            }
        }

        return sup;
    }
}
