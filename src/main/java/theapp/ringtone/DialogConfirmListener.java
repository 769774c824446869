package theapp.ringtone;

import android.app.Activity;

import app.media.ku0;
import app.media.ky0;
import app.media.ly0;
import app.media.px0;
import app.media.sh;

/**
 * Listener for the rationale dialog's "NEXT" button. s forwards to the singleton, which issues the
 * system permission request.
 */
final class DialogConfirmListener extends ly0 implements px0<sh, ku0> {
    final Activity activity;

    DialogConfirmListener(Activity activity) {
        super( 1);
        this.activity = activity;
    }

    public final void onConfirm(sh it) {
        ky0.e(it, "it");
        StoragePermission.onDialogConfirmed(StoragePermission.INSTANCE, activity);
    }

    @Override
    public ku0 s(sh shVar) {
        onConfirm(shVar);
        return ku0.a;
    }
}
