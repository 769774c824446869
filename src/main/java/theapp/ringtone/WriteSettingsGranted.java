/*
 * The pending action that RingtoneFragment.onResume runs after the user returns from the
 * write-settings screen. It applies the sound only when storage permission and system-settings
 * write access are both now held. It is reached only through DownloadCallback's API 23+ branch,
 * where Settings.System.canWrite exists.
 */
package theapp.ringtone;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class WriteSettingsGranted extends Lambda implements Function1 {
    final RequestWriteSettings requestWriteSettings;

    WriteSettingsGranted(RequestWriteSettings $requestWriteSettings) {
        super(1);
        this.requestWriteSettings = $requestWriteSettings;
    }

    public final void retryIfGranted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // When both are held, RetryRunnable runs 300 ms later on the main looper, outside
        // onResume; otherwise nothing happens, and the pending action has already been cleared.
        if (StoragePermission.INSTANCE.hasStoragePermission(activity) && Settings.System.canWrite(activity)) {
            (new Handler(Looper.getMainLooper())).postDelayed(new RetryRunnable(this), 300L);
        }

    }

    @Override
    public Object invoke(Object value) {
        this.retryIfGranted((Activity) value);
        return Unit.INSTANCE;
    }
}
