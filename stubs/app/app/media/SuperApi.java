// Stand-in for an unknown SDK's start-up: initializing does nothing.
package app.media;

import android.content.Context;

public final class SuperApi {
    public static final SuperApi INSTANCE = new SuperApi();

    public final void initialize(Context context) {
    }
}
