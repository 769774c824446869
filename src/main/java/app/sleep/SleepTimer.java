package app.sleep;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import common.SessionFactory;

import java.util.Locale;

/**
 * Pauses the app's session when the chosen time has run out. remaining counts down each second
 * and is 0 when no timer runs.
 */
public final class SleepTimer {
    public static final SleepTimer INSTANCE = new SleepTimer();

    private static MediaSessionCompat session;

    private final MutableLiveData<Long> remaining = new MutableLiveData<>(0L);
    private Handler handler;
    private long endTime;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endTime - SystemClock.elapsedRealtime();
            if (left > 0) {
                remaining.setValue(left);
                handler.postDelayed(this, Math.min(1000L, left));
            } else {
                remaining.setValue(0L);
                SessionFactory.INSTANCE.getPlayer(session).onPause();
            }
        }
    };

    private SleepTimer() {
    }

    public static void setSession(MediaSessionCompat mediaSession) {
        session = mediaSession;
    }

    /** Starts the timer for millis, replacing any running one; 0 only cancels. */
    public final void start(long millis) {
        if (handler != null) {
            handler.removeCallbacks(tick);
        }
        if (millis <= 0) {
            remaining.setValue(0L);
            return;
        }
        handler = new Handler(Looper.getMainLooper());
        endTime = SystemClock.elapsedRealtime() + millis;
        tick.run();
    }

    public final LiveData<Long> getRemaining() {
        return remaining;
    }

    /** The remaining time in whole seconds, rounded up: "m:ss", or "h:mm:ss" from an hour on. */
    public final String getRemainingText() {
        long seconds = (remaining.getValue() + 999L) / 1000L;
        if (seconds >= 3600L) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600L, seconds % 3600L / 60L, seconds % 60L);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60L, seconds % 60L);
    }
}
