package theapp.ringtone;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Listener for the rationale dialog's "NEXT" button. invoke forwards to the singleton, which issues the
 * system permission request.
 */
final class DialogConfirmListener extends Lambda<Unit> implements Function1<MaterialDialog, Unit> {
    final Activity activity;

    DialogConfirmListener(Activity activity) {
        super( 1);
        this.activity = activity;
    }

    public final void onConfirm(MaterialDialog it) {
        Intrinsics.checkNotNullParameter(it, "it");
        StoragePermission.onDialogConfirmed(StoragePermission.INSTANCE, activity);
    }

    @Override
    public Unit invoke(MaterialDialog dialog) {
        onConfirm(dialog);
        return Unit.INSTANCE;
    }
}
