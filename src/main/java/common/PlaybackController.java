package common;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;

import androidx.lifecycle.LiveData;

import a.a.theapp.MediaItem;

import java.util.List;

import kotlin.Pair;

/**
 * What MainActivity observes and calls: the session's metadata and state, the browsable item to
 * open as a list, the queue to open and the navigation requests for its NavController.
 */
public interface PlaybackController extends NavigationHost {
    LiveData<MediaMetadataCompat> getMediaMetadata();

    LiveData<PlaybackStateCompat> getPlaybackState();

    LiveData<Event<MediaItem>> getNavigateToMediaItem();

    LiveData<Pair<List<MediaItem>, Integer>> getQueueToOpen();

    LiveData<Event<NavRequest>> getNavigationRequests();

    void playMediaId(String mediaId, boolean pauseAllowed);

    void onMiniPlayerClick(View view);
}
