// Stand-in for the ad and tracking SDK, which is not rebuilt here: it loads no ad, shows none
// (showAd answers false) and only logs each request to Logcat under "Tracker".
package common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class Tracker {
    public static final Tracker INSTANCE = new Tracker();

    private Tracker() {
    }

    public final void init(Context context, Object config, Class<? extends Activity> fallbackActivity) {
    }

    public final void addListener(Context context, SenderCallback callback) {
        callback.onSender(this);
    }

    public final void prepareAd(Activity activity) {
    }

    public final boolean showAd(Activity activity, String placement, String id) {
        Log.i("Tracker", "showAd placement=" + placement + " id=" + id);
        return false;
    }
}
