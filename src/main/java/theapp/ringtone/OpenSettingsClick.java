package theapp.ringtone;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import media.DialogBuilder;
import media.Intrinsics;

/**
 * "More" action on the write-settings snackbar. Reopens a non-cancelable dialog whose Settings
 * button runs the same write-settings request; Not now just closes it.
 */
final class OpenSettingsClick implements View.OnClickListener {
    final StoragePermissionSnackbar storagePermissionSnackbar;

    OpenSettingsClick(StoragePermissionSnackbar $storagePermissionSnackbar) {
        this.storagePermissionSnackbar = $storagePermissionSnackbar;
    }

    @Override
    public final void onClick(View it) {
        // Reached through the callback chain rather than held directly, and needs the fragment
        // still attached.
        FragmentActivity activity = this.storagePermissionSnackbar.downloadCallback.responseHandler.selectRingtone.fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        DialogBuilder.negativeButton$default(DialogBuilder.positiveButton$default(DialogBuilder.message$default(DialogBuilder.title$default(new DialogBuilder(activity, null, 2, null), null, "Allow access", 1, null), null, "App needs permission to modify system settings to set sound.\nOpen settings & turn the system settings permission on.", null, 5, null), null, "Settings", this.storagePermissionSnackbar.block, 1, null).setCancelable(false), null, "Not now", null, 5, null).show();
    }
}
