package theapp.ringtone;

import android.app.Activity;

import app.media.ku0;
import app.media.ky0;
import app.media.ly0;
import app.media.px0;
import app.media.sh;

/**
 * Listener for the rationale dialog's "NOT NOW" button. s fires the pending onDenied callback once
 * and then clears it.
 */
final class DialogCancelListener extends ly0 implements px0<sh, ku0> {
    final Activity activity;

    DialogCancelListener(Activity activity) {
        super( 1);
        this.activity = activity;
    }

    public final void onCancel(sh it) {
        ky0.e(it, "it");
        StoragePermission.onDialogCancelled(StoragePermission.INSTANCE, activity);
    }
    @Override
    public ku0 s(sh shVar) {
        onCancel(shVar);
        return ku0.a;
    }
}
