/*
 * Wraps the Player of the session that SessionFactory creates for the given context, exposes its
 * metadata and playback-state LiveData, and turns a media id into a play, pause or play-from-id
 * call on that Player.
 */
package app;

import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import common.SessionFactory;

/** The app session's metadata and playback state, followed through the session's Player. */
public class PlayerViewModel extends ViewModel {
    private final SessionFactory.Player player;

    public PlayerViewModel(Context context) {
        // The session is created when the model is constructed. ViewModelFactories always passes
        // the application context here.
        player = SessionFactory.INSTANCE.getPlayer(SessionFactory.INSTANCE.createSession(context));
    }

    public final LiveData<MediaMetadataCompat> getMetadata() {
        return player.getMetadata();
    }

    public final LiveData<PlaybackStateCompat> getPlaybackState() {
        return player.getPlaybackState();
    }

    protected final SessionFactory.Player getPlayer() {
        return player;
    }

    /**
     * The current item pauses while it plays or buffers (only when pauseAllowed) and plays
     * otherwise; any other id starts playing.
     */
    public final void playMediaId(String mediaId, boolean pauseAllowed) {
        // Either value may still be null before the session reports anything. In that case the
        // else branch plays the id from scratch.
        MediaMetadataCompat current = getMetadata().getValue();
        PlaybackStateCompat state = getPlaybackState().getValue();
        if (current != null && state != null && mediaId.equals(current.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))) {
            // Example: the same id while STATE_PLAYING with pauseAllowed false does nothing, so a
            // repeated tap cannot pause.
            if (state.getState() == PlaybackStateCompat.STATE_PLAYING || state.getState() == PlaybackStateCompat.STATE_BUFFERING) {
                if (pauseAllowed) {
                    getPlayer().onPause();
                }
            } else {
                getPlayer().onPlay();
            }
        } else {
            getPlayer().onPlayFromMediaId(mediaId, null);
        }
    }
}
