// Stand-in for an unknown SDK's start-up: attaching does nothing.
package common;

import android.content.Context;

public final class Bootstrap {
    public static final Bootstrap INSTANCE = new Bootstrap();

    public final void attach(Context context) {
    }
}
