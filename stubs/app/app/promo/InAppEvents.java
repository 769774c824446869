// Stand-in for the analytics SDK: each event is logged with its parameters to Logcat under
// "InAppEvents" and sent nowhere.
package app.promo;

import android.util.Log;

import java.util.Map;

public final class InAppEvents {
    public static final InAppEvents INSTANCE = new InAppEvents();

    public final void logEvent(String name, Map<String, ?> params) {
        Log.i("InAppEvents", name + " " + params);
    }
}
