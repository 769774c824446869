/*
 * All four factory methods return the same Factory class and differ only in the media id they
 * pass, which only PlaylistViewModel uses. Factory chooses the constructor from the exact class it
 * is asked for.
 */
package app.media;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.PlayerViewModel;
import media.RingtoneViewModel;

/** The factories of the app's view models; each makes its models with the application context. */
public final class ViewModelFactories {
    public static final ViewModelFactories INSTANCE = new ViewModelFactories();

    private ViewModelFactories() {
    }

    /** For PlayerViewModel (Now Playing). */
    public final ViewModelProvider.Factory create(Context context) {
        return new Factory(context, null);
    }

    public final ViewModelProvider.Factory forPlayback(Context context) {
        return new Factory(context, null);
    }

    public final ViewModelProvider.Factory forPlaylist(Context context, String mediaId) {
        return new Factory(context, mediaId);
    }

    /** For RingtoneViewModel. */
    public final ViewModelProvider.Factory provideFactory(Context context) {
        return new Factory(context, null);
    }

    private static final class Factory implements ViewModelProvider.Factory {
        private final Context context;
        private final String mediaId;

        Factory(Context context, String mediaId) {
            // Holds the application context, so models that outlive an activity don't keep it.
            this.context = context.getApplicationContext();
            this.mediaId = mediaId;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // The classes are compared with ==, so a subclass or any unlisted class reaches the
            // exception below.
            if (modelClass == PlaylistViewModel.class) {
                return (T) new PlaylistViewModel(context, mediaId);
            } else if (modelClass == PlaybackViewModel.class) {
                return (T) new PlaybackViewModel(context);
            } else if (modelClass == PlayerViewModel.class) {
                return (T) new PlayerViewModel(context);
            } else if (modelClass == RingtoneViewModel.class) {
                // RingtoneViewModel is built without the context.
                return (T) new RingtoneViewModel();
            }
            throw new IllegalArgumentException("Unknown view model " + modelClass);
        }
    }
}
