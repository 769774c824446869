// Stand-in for the ad gate that may show an interstitial before an action: it shows none and runs
// the action at once.
package app.media;

import android.app.Activity;

import kotlin.jvm.functions.Function0;

public final class ActionGate {
    public static final ActionGate INSTANCE = new ActionGate();

    public static void runWithDefaults(ActionGate gate, Activity activity, Object placement, Object options, Function0<?> action, int mask, Object marker) {
        action.invoke();
    }
}
