package common;

import android.support.v4.media.session.MediaControllerCompat;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Made in the activity's constructor: once the activity is created, its MediaControllerCompat is
 * tied to the app's session, so media keys and volume reach the player while it lives.
 */
public final class MediaBrowserHelper implements LifecycleEventObserver {
    private final FragmentActivity activity;

    public MediaBrowserHelper(FragmentActivity activity) {
        this.activity = activity;
        activity.getLifecycle().addObserver(this);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            MediaControllerCompat controller = new MediaControllerCompat(activity, SessionFactory.INSTANCE.createSession(activity).getSessionToken());
            MediaControllerCompat.setMediaController(activity, controller);
        }
    }
}
