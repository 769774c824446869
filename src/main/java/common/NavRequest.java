package common;

import android.os.Bundle;

/** A destination or action id with its arguments, for the activity's current NavController. */
public final class NavRequest {
    private final int destination;
    private final Bundle args;

    public NavRequest(int destination, Bundle args) {
        this.destination = destination;
        this.args = args;
    }

    public final int getDestination() {
        return destination;
    }

    public final Bundle getArgs() {
        return args;
    }
}
