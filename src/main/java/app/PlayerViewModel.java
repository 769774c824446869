package app;

import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import common.SessionFactory;

/** The app session's metadata and playback state, followed through a MediaControllerCompat. */
public class PlayerViewModel extends ViewModel {
    private final MediaControllerCompat controller;
    private final MutableLiveData<MediaMetadataCompat> metadata = new MutableLiveData<>();
    private final MutableLiveData<PlaybackStateCompat> playbackState = new MutableLiveData<>();
    private final MediaControllerCompat.Callback callback = new MediaControllerCompat.Callback() {
        @Override
        public void onMetadataChanged(MediaMetadataCompat value) {
            metadata.setValue(value);
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat value) {
            playbackState.setValue(value);
        }
    };

    public PlayerViewModel(Context context) {
        controller = new MediaControllerCompat(context, SessionFactory.INSTANCE.createSession(context).getSessionToken());
        controller.registerCallback(callback);
        if (controller.getMetadata() != null) {
            metadata.setValue(controller.getMetadata());
        }
        if (controller.getPlaybackState() != null) {
            playbackState.setValue(controller.getPlaybackState());
        }
    }

    public final LiveData<MediaMetadataCompat> getMetadata() {
        return metadata;
    }

    public final LiveData<PlaybackStateCompat> getPlaybackState() {
        return playbackState;
    }

    protected final MediaControllerCompat.TransportControls getTransportControls() {
        return controller.getTransportControls();
    }

    /**
     * The current item pauses while it plays or buffers (only when pauseAllowed) and plays
     * otherwise; any other id starts playing.
     */
    public final void playMediaId(String mediaId, boolean pauseAllowed) {
        MediaMetadataCompat current = metadata.getValue();
        PlaybackStateCompat state = playbackState.getValue();
        if (current != null && state != null && mediaId.equals(current.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))) {
            if (state.getState() == PlaybackStateCompat.STATE_PLAYING || state.getState() == PlaybackStateCompat.STATE_BUFFERING) {
                if (pauseAllowed) {
                    getTransportControls().pause();
                }
            } else {
                getTransportControls().play();
            }
        } else {
            getTransportControls().playFromMediaId(mediaId, null);
        }
    }

    @Override
    protected void onCleared() {
        controller.unregisterCallback(callback);
    }
}
