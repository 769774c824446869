/*
 * Receives the result of saving a downloaded sound and sets it as the device's default ringtone,
 * notification or alarm sound. The progress HUD opened by SelectRingtone is closed first, and a
 * null URI ends in an error dialog. On API 23 and later, writing the default sound needs
 * system-settings write access. When that access is missing, the apply step is kept as a Function0
 * and handed to RequestWriteSettings, which runs it again after the user comes back from settings.
 * Declining leads to StoragePermissionSnackbar, which can reopen the same request.
 */
package theapp.ringtone;

import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.funnyringtones.funny.sms.ringtones.R;
import com.google.android.material.snackbar.Snackbar;

import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class DownloadCallback implements DownloadSaver.SaveCallback {
    final RingtoneResponseHandler responseHandler;

    DownloadCallback(RingtoneResponseHandler $responseHandler) {
        this.responseHandler = $responseHandler;
    }

    /**
     * Progress is not shown, so the HUD stays indeterminate until onSaved.
     */
    @Override
    public void onProgress(long read, long total, String fileName) {
    }

    @Override
    public void onSaved(boolean success, Exception exception, String fileName, Uri uri) {
        // Dismissed before either branch, so the spinner is gone before the error dialog or the
        // permission dialog appears.
        this.responseHandler.hud.dismiss();
        // Only the URI decides failure here; the success flag and the exception are not read.
        if (uri == null) {
            FragmentActivity fa = this.responseHandler.selectRingtone.fragment.requireActivity();
            Intrinsics.checkNotNullExpressionValue(fa, "requireActivity()");
            new MaterialDialog(fa, MaterialDialog.Companion.getDEFAULT_BEHAVIOR()).title(null, "Opps").message(null, "There's something wrong. Please try again!", null).positiveButton(null, "OK", null).show();
            return;
        }

        // The apply step is kept as a Function0 so it can run now, or later from RetryRunnable
        // once write access is granted.
        class ApplyRingtone extends Lambda implements Function0 {
            final Uri ringtoneUri;

            ApplyRingtone(Uri uri) {
                super(0);
                this.ringtoneUri = uri;
            }

            public final void applyRingtone() {
                String message;
                int type;
                SelectRingtone selection = DownloadCallback.this.responseHandler.selectRingtone;
                // Maps the chosen menu id to a RingtoneManager type. The notification id gives 2
                // (TYPE_NOTIFICATION) and the ringtone id gives 1 (TYPE_RINGTONE). Any other id
                // falls through to 4 (TYPE_ALARM).
                if (selection.select == R.id.notification) {
                    type = 2;
                    message = "Done! New Notification sound's good\ud83e\udd1f";
                } else if (selection.select != R.id.ringtone) {
                    type = 4;
                    message = "Done! New Alarm sound's good\ud83e\udd1f";
                } else {
                    type = 1;
                    message = "Done! New Ringtone sounds good\ud83e\udd1f";
                }

                RingtoneManager.setActualDefaultRingtoneUri(DownloadCallback.this.responseHandler.selectRingtone.fragment.getContext(), type, this.ringtoneUri);
                Snackbar.make(DownloadCallback.this.responseHandler.selectRingtone.view, message, -1).show();
            }

            @Override
            public Object invoke() {
                applyRingtone();
                return Unit.INSTANCE;
            }
        }

        Function0 applyRingtone = new ApplyRingtone(uri);
        // Before API 23, WRITE_SETTINGS is granted at install and Settings.System.canWrite does
        // not exist. The version test short-circuits, so canWrite is only called on devices that
        // have it.
        if (Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(this.responseHandler.selectRingtone.fragment.getContext())) {
            applyRingtone.invoke();
            return;
        }

        // This one request function serves both this dialog's "Settings" button and, through the
        // snackbar, a later "Settings" tap.
        Function1 requestWritePerm = new RequestWriteSettings(this, applyRingtone);
        FragmentActivity fa = this.responseHandler.selectRingtone.fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(fa, "requireActivity()");
        new MaterialDialog(fa, MaterialDialog.Companion.getDEFAULT_BEHAVIOR()).title(null, "Change sound in your settings").message(null, "To set sounds, app needs your permission to modify system settings", null).positiveButton(null, "Settings", requestWritePerm).cancelable(false).negativeButton(null, "Not now", new StoragePermissionSnackbar(this, requestWritePerm)).show();
    }
}
