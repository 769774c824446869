/*
 * Process-wide entry point: onCreate publishes this object as the static instance, then
 * initializes the app's singletons in a fixed order. It picks a different Tracker setup for
 * debuggable builds, registers a SenderListener, hands a new session to SleepTimer and logs an
 * app-start event. The Companion gives static access to the published instance, and getAppName
 * resolves the manifest label.
 */
package a.a.theapp;

import android.content.pm.ApplicationInfo;

import app.promo.InAppEvents;
import app.sleep.SleepTimer;
import app.media.AppInfo;
import common.Bootstrap;
import common.Checks;
import kotlin.jvm.internal.DefaultConstructorMarker;
import common.FallbackActivity;
import common.SessionFactory;
import app.media.SuperApi;
import common.Tracker;

public class Application extends android.app.Application {

    public static final Companion Companion = new Companion(null);
    /**
     * Null until onCreate runs; read through getInstance and Companion.getApplication.
     */
    public static Application instance;

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the published instance, calling Checks.failUninitialized first when it is still
         * null, as it is before onCreate.
         */
        public final Application getApplication() {
            Application application = getInstance();
            if (application == null) {
                Checks.failUninitialized("application");
            }

            return application;
        }
    }

    public String getAppName() {
        ApplicationInfo applicationInfo = getApplicationInfo();

        final String value;
        int stringId = applicationInfo.labelRes;
        // A labelRes of 0 means the label is not a string resource, so the raw nonLocalizedLabel
        // text is used instead of getString.
        if (stringId == 0) {
            value = applicationInfo.nonLocalizedLabel.toString();
        } else {
            value = getString(stringId);
            Checks.requireValue(value, "this.getString(\n            stringId\n        )");
        }

        return value;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Published before any initializer below runs, so code they trigger can already read
        // getInstance.
        Application.instance = this;

        Bootstrap.INSTANCE.attach(this);

        AppInfo.INSTANCE.init(this, null, null, MainActivity.class);
        SuperApi.INSTANCE.initialize(this);

        // Debuggable builds pass null as the third Tracker argument; all other builds pass
        // FallbackActivity.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Tracker.INSTANCE.init(this, null, null);
        } else {
            Tracker.INSTANCE.init(this, null, FallbackActivity.class);
        }
        Tracker.INSTANCE.addListener(this, new SenderListener());

        SleepTimer.setSession(SessionFactory.INSTANCE.createSession(this));
        InAppEvents.INSTANCE.logEvent("EVENT_APP_START", null);
    }

    public static final Application getInstance() {
        return instance;
    }
}
