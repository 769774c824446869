/*
 * Lazily builds one MediaSessionCompat on the application context and one Player bound to it, and
 * returns that Player only to a caller holding the same session object. Player is both the
 * session's callback and the MediaPlayer's prepared, completion and error listener, so user
 * commands and stream events change one shared state field. Every change goes through setState,
 * which publishes one PlaybackStateCompat to both the session and the LiveData. An item can be
 * replayed by id only after onPlayFromUri has stored it in the played map. LiveData.setValue must
 * be called on the main thread, so every path into Player must run there.
 */
package common;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the app's one media session. It plays an item's stream URI with android.media.MediaPlayer
 * and reports BUFFERING until the stream is prepared, then PLAYING, PAUSED, STOPPED at the end,
 * or ERROR. The app's screens command and follow its Player directly: a MediaControllerCompat
 * reaches the session only through the system's media session service.
 */
public final class SessionFactory {
    /**
     * Created eagerly, but session and player stay null until the first createSession call.
     */
    public static final SessionFactory INSTANCE = new SessionFactory();

    private MediaSessionCompat session;
    private Player player;

    private SessionFactory() {
    }

    /**
     * Synchronized so that two first calls cannot build two sessions. Later calls return the
     * existing session and ignore the context they pass.
     */
    public final synchronized MediaSessionCompat createSession(Context context) {
        if (session == null) {
            // Keeping the application context stops the session and player from holding a
            // reference to the calling activity.
            Context appContext = context.getApplicationContext();
            session = new MediaSessionCompat(appContext, "Player");
            player = new Player(appContext, session);
            // The callback is set before activation, so the session is never active without a
            // callback.
            session.setCallback(player);
            session.setActive(true);
        }
        return session;
    }

    /** The player of session, which createSession made. */
    public final synchronized Player getPlayer(MediaSessionCompat session) {
        // The check compares identity. Before createSession has run, a null argument matches the
        // null field, and the method returns a null player.
        if (session != this.session) {
            throw new IllegalArgumentException("Not the app's session");
        }
        return player;
    }

    public static final class Player extends MediaSessionCompat.Callback
            implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
        private final Context context;
        private final MediaSessionCompat session;
        /**
         * The same MediaPlayer is reused for every item; start resets it before each new source.
         */
        private final MediaPlayer player = new MediaPlayer();
        // Items played from their URI, so that their id can be played again.
        private final Map<String, MediaMetadataCompat> played = new HashMap<>();
        /**
         * Mirrors the last value passed to setState. It starts at NONE, so onPlay and onPause do
         * nothing until an item has been started.
         */
        private int state = PlaybackStateCompat.STATE_NONE;
        // Whether the current stream is prepared; until then BUFFERING means it plays once it is.
        private boolean prepared;
        private final MutableLiveData<MediaMetadataCompat> metadata = new MutableLiveData<>();
        private final MutableLiveData<PlaybackStateCompat> playbackState = new MutableLiveData<>();

        Player(Context context, MediaSessionCompat session) {
            this.context = context;
            this.session = session;
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
        }

        public LiveData<MediaMetadataCompat> getMetadata() {
            return metadata;
        }

        public LiveData<PlaybackStateCompat> getPlaybackState() {
            return playbackState;
        }

        /** extras hold the item's MEDIA_ID, TITLE and DISPLAY_ICON_URI metadata. */
        @Override
        public void onPlayFromUri(Uri uri, Bundle extras) {
            // A key missing from extras is stored as a null string. With an empty Bundle the item
            // is filed under a null id, which HashMap accepts. A later item with the same id
            // replaces the earlier entry.
            MediaMetadataCompat metadata = new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, extras.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, extras.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, extras.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI))
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, uri.toString())
                    .build();
            played.put(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID), metadata);
            start(metadata);
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            // An id that never came through onPlayFromUri only sets ERROR. The metadata and the
            // current stream are left as they were.
            MediaMetadataCompat metadata = played.get(mediaId);
            if (metadata == null) {
                setState(PlaybackStateCompat.STATE_ERROR);
            } else {
                start(metadata);
            }
        }

        /**
         * Metadata is published first, so screens show the item even if the source then fails.
         * reset returns the MediaPlayer to its idle state, which setDataSource needs. Clearing
         * prepared stops onPlay from starting the new stream before onPrepared has fired.
         */
        private void start(MediaMetadataCompat metadata) {
            session.setMetadata(metadata);
            this.metadata.setValue(metadata);
            player.reset();
            prepared = false;
            try {
                player.setDataSource(context, Uri.parse(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)));
                // Preparation finishes later through onPrepared. That callback finds BUFFERING,
                // which is set just below, and starts playback.
                player.prepareAsync();
                setState(PlaybackStateCompat.STATE_BUFFERING);
            } catch (Exception e) {
                setState(PlaybackStateCompat.STATE_ERROR);
            }
        }

        @Override
        public void onPlay() {
            // Example: a pause during buffering leaves PAUSED with prepared false, so this branch
            // sets BUFFERING and onPrepared starts the stream. After completion the state is
            // STOPPED and prepared is still true, so start plays the stream again. In ERROR, NONE,
            // PLAYING or BUFFERING this method does nothing.
            if (state == PlaybackStateCompat.STATE_PAUSED || state == PlaybackStateCompat.STATE_STOPPED) {
                if (prepared) {
                    player.start();
                    setState(PlaybackStateCompat.STATE_PLAYING);
                } else {
                    setState(PlaybackStateCompat.STATE_BUFFERING);
                }
            }
        }

        @Override
        public void onPause() {
            // Only a started stream is paused on the MediaPlayer. While buffering, only the state
            // changes to PAUSED, so onPrepared later leaves the stream unstarted.
            if (state == PlaybackStateCompat.STATE_PLAYING) {
                player.pause();
            }
            if (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_BUFFERING) {
                setState(PlaybackStateCompat.STATE_PAUSED);
            }
        }

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            // This is set even when the user paused during preparation. The stream then waits in
            // PAUSED until onPlay starts it.
            prepared = true;
            if (state == PlaybackStateCompat.STATE_BUFFERING) {
                mediaPlayer.start();
                setState(PlaybackStateCompat.STATE_PLAYING);
            }
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // prepared stays true here, which lets onPlay restart the ended stream.
            setState(PlaybackStateCompat.STATE_STOPPED);
        }

        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            setState(PlaybackStateCompat.STATE_ERROR);
            // Returning true marks the error as handled, so the MediaPlayer does not also call
            // onCompletion and overwrite ERROR with STOPPED.
            return true;
        }

        private void setState(int newState) {
            state = newState;
            // Position is always reported as unknown, at speed 1. The session and the LiveData
            // observers receive the same object.
            PlaybackStateCompat value = new PlaybackStateCompat.Builder()
                    .setState(newState, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1f)
                    .build();
            playbackState.setValue(value);
            session.setPlaybackState(value);
        }
    }
}
