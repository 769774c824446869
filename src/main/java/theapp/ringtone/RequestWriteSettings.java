/*
 * Opens the system screen where the user can let this app modify system settings. It then
 * registers a pending action on the fragment so the deferred apply step can run once the user
 * comes back. It holds that step as setupBlock, which WriteSettingsGranted and RetryRunnable reach
 * through this object.
 */
package theapp.ringtone;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class RequestWriteSettings extends Lambda implements Function1 {
    final DownloadCallback downloadCallback;

    final Function0 setupBlock;

    RequestWriteSettings(DownloadCallback $downloadCallback, Function0 $setupBlock) {
        super(1);
        this.downloadCallback = $downloadCallback;
        this.setupBlock = $setupBlock;
    }

    public final void requestWriteSettings(MaterialDialog it) {
        Intrinsics.checkNotNullParameter(it, "it");
        Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
        Activity activity = this.downloadCallback.responseHandler.selectRingtone.fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // The return from this screen is picked up by RingtoneFragment.onResume, which runs the
        // pending action set on the next line.
        this.downloadCallback.responseHandler.selectRingtone.fragment.startActivityForResult(intent, 0);
        // Set right after the settings activity starts; the fragment's next onResume invokes this
        // action once, passing the activity.
        RingtoneFragment.setPendingAction(this.downloadCallback.responseHandler.selectRingtone.fragment, new WriteSettingsGranted(this));
    }

    @Override
    public Object invoke(Object value) {
        this.requestWriteSettings((MaterialDialog) value);
        return Unit.INSTANCE;
    }
}
