/*
 * Handles the "More" action of the snackbar shown after the user declined write-settings access.
 * It shows a non-cancelable dialog that explains the need again. Its "Settings" button reuses the
 * stored RequestWriteSettings function, so accepting here takes the same path as accepting the
 * first dialog.
 */
package theapp.ringtone;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.jvm.internal.Intrinsics;

final class OpenSettingsClick implements View.OnClickListener {
    final StoragePermissionSnackbar storagePermissionSnackbar;

    OpenSettingsClick(StoragePermissionSnackbar $storagePermissionSnackbar) {
        this.storagePermissionSnackbar = $storagePermissionSnackbar;
    }

    @Override
    public final void onClick(View it) {
        FragmentActivity activity = this.storagePermissionSnackbar.downloadCallback.responseHandler.selectRingtone.fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        new MaterialDialog(activity, MaterialDialog.Companion.getDEFAULT_BEHAVIOR()).title(null, "Allow access").message(null, "App needs permission to modify system settings to set sound.\nOpen settings & turn the system settings permission on.", null).positiveButton(null, "Settings", this.storagePermissionSnackbar.block).cancelable(false).negativeButton(null, "Not now", null).show();
    }
}
