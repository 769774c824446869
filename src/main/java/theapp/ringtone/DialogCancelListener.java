package theapp.ringtone;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Listener for the rationale dialog's "NOT NOW" button. invoke fires the pending onDenied callback once
 * and then clears it.
 */
final class DialogCancelListener extends Lambda<Unit> implements Function1<MaterialDialog, Unit> {
    final Activity activity;

    DialogCancelListener(Activity activity) {
        super( 1);
        this.activity = activity;
    }

    public final void onCancel(MaterialDialog it) {
        Intrinsics.checkNotNullParameter(it, "it");
        StoragePermission.onDialogCancelled(StoragePermission.INSTANCE, activity);
    }
    @Override
    public Unit invoke(MaterialDialog dialog) {
        onCancel(dialog);
        return Unit.INSTANCE;
    }
}
