// Stand-in for the ad SDK's fallback screen, which is not rebuilt here (see Tracker).
package common;

import android.app.Activity;

public class FallbackActivity extends Activity {
}
