// Stand-in for the ad gate that may show an interstitial before an action: it shows none and runs
// the action at once.
package app.media;

import android.app.Activity;

import kotlin.jvm.functions.Function0;

public final class ActionGate {
    public static final ActionGate INSTANCE = new ActionGate();

    public final void runWithDefaults(Activity activity, Function0<?> action) {
        action.invoke();
    }
}
