/*
 * Adds to PlayerViewModel the three streams the activity observes: items to open as lists, queues
 * to open and navigation requests. A list tap comes in through play and an action-view tap through
 * select. Both can start playback with onPlayFromUri, passing the item's media id, title and art
 * as extras. BaseActivity.getController returns the one instance per activity.
 */
package app.media;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.funnyringtones.funny.sms.ringtones.R;

import a.a.theapp.MediaItem;
import app.PlayerViewModel;
import common.Event;
import common.NavRequest;
import common.PlaybackController;

import java.util.List;

import kotlin.Pair;

/** The activity-scoped PlaybackController: what the lists play and open, and where to navigate. */
public final class PlaybackViewModel extends PlayerViewModel implements PlaybackController {
    private final MutableLiveData<Event<MediaItem>> navigateToMediaItem = new MutableLiveData<>();
    /**
     * The Pair is not wrapped in an Event, so a new observer, e.g. after rotation, receives the
     * last queue again.
     */
    private final MutableLiveData<Pair<List<MediaItem>, Integer>> queueToOpen = new MutableLiveData<>();
    private final MutableLiveData<Event<NavRequest>> navigationRequests = new MutableLiveData<>();

    public PlaybackViewModel(Context context) {
        super(context);
    }

    @Override
    public LiveData<MediaMetadataCompat> getMediaMetadata() {
        return getMetadata();
    }

    @Override
    public LiveData<Event<MediaItem>> getNavigateToMediaItem() {
        return navigateToMediaItem;
    }

    @Override
    public LiveData<Pair<List<MediaItem>, Integer>> getQueueToOpen() {
        return queueToOpen;
    }

    @Override
    public LiveData<Event<NavRequest>> getNavigationRequests() {
        return navigationRequests;
    }

    /** A browsable item opens as a list; any other is queued to open, and a ringtone (type 2) plays. */
    public final void play(List<MediaItem> items, int position) {
        // position must be a valid index into items.
        MediaItem item = items.get(position);
        if (item.isBrowsable()) {
            navigateToMediaItem.setValue(new Event<>(item));
            return;
        }
        // Example: a non-browsable item of type 1 is queued but not played, while a type 2 item is
        // queued and played.
        queueToOpen.setValue(new Pair<>(items, position));
        if (item.getType() == 2) {
            playItem(item);
        }
    }

    /** The item's action view: plays it without opening anything. */
    public final void select(List<MediaItem> items, int position) {
        playItem(items.get(position));
    }

    private void playItem(MediaItem item) {
        Bundle extras = new Bundle();
        extras.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, item.getMediaId());
        extras.putString(MediaMetadataCompat.METADATA_KEY_TITLE, item.getTitle());
        // The item's art uri must be non-null here, because it is converted to a string for the
        // extras.
        extras.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, item.getAlbumArtUri().toString());
        getPlayer().onPlayFromUri(item.getStreamUri(), extras);
    }

    @Override
    public void navigate(int destination, Bundle args) {
        navigationRequests.setValue(new Event<>(new NavRequest(destination, args)));
    }

    @Override
    public void onMiniPlayerClick(View view) {
        // The view is ignored. Every click asks for now_playing_screen with no arguments.
        navigate(R.id.now_playing_screen, null);
    }
}
