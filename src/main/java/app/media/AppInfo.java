/*
 * Singleton that holds the Application and optional overrides set by init. Each getDetails call
 * reads the package info, the SDK level and the default locale and combines them into an immutable
 * Details. init must be called before getDetails, or getDetails throws.
 */
package app.media;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

/** The app's identity for the API requests: package, version, SDK level, language and country. */
public final class AppInfo {
    public static final AppInfo INSTANCE = new AppInfo();

    private Application application;
    private String appId;
    private String versionName;

    private AppInfo() {
    }

    /** appId and versionName, when null, are the package's own; launchActivity is not needed here. */
    public final void init(Application application, String appId, String versionName, Class<? extends Activity> launchActivity) {
        this.application = application;
        this.appId = appId;
        this.versionName = versionName;
    }

    public final Details getDetails() {
        // throwUninitialized always throws UninitializedPropertyAccessException, so the code below
        // never sees a null application.
        if (application == null) {
            Checks.throwUninitialized("application");
        }
        PackageInfo info;
        try {
            // The app looks up its own package. NameNotFoundException is rethrown unchecked, so
            // callers don't have to handle it.
            info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // The locale is read on every call, so a change of system language shows in the next
        // Details, e.g. "en" and "US" for en_US.
        Locale locale = Locale.getDefault();
        return new Details(appId != null ? appId : application.getPackageName(), info.versionCode,
                versionName != null ? versionName : info.versionName, Build.VERSION.SDK_INT,
                locale.getLanguage(), locale.getCountry());
    }

    /**
     * A snapshot whose fields are fixed when getDetails builds it.
     */
    public static final class Details {
        private final String appId;
        private final int versionCode;
        private final String versionName;
        private final int sdkVersion;
        private final String language;
        private final String country;

        Details(String appId, int versionCode, String versionName, int sdkVersion, String language, String country) {
            this.appId = appId;
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.sdkVersion = sdkVersion;
            this.language = language;
            this.country = country;
        }

        public final String getAppId() {
            return appId;
        }

        public final int getVersionCode() {
            return versionCode;
        }

        public final String getVersionName() {
            return versionName;
        }

        public final int getSdkVersion() {
            return sdkVersion;
        }

        public final String getLanguage() {
            return language;
        }

        public final String getCountry() {
            return country;
        }
    }
}
