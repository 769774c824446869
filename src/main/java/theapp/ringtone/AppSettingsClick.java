package theapp.ringtone;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import media.DialogBuilder;
import media.Intrinsics;

/**
 * "More" action on the storage-permission snackbar. Shows a non-cancelable explanation dialog;
 * Settings opens app details and Not now closes it.
 */
final class AppSettingsClick implements View.OnClickListener {
    final StoragePermissionPrompt storagePermissionPrompt;

    AppSettingsClick(StoragePermissionPrompt $storagePermissionPrompt) {
        this.storagePermissionPrompt = $storagePermissionPrompt;
    }

    @Override
    public final void onClick(View it) {
        FragmentActivity activity = this.storagePermissionPrompt.fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        DialogBuilder.negativeButton$default(DialogBuilder.positiveButton$default(DialogBuilder.message$default(DialogBuilder.title$default(new DialogBuilder(activity, null, 2, null), null, "Allow access", 1, null), null, "App needs permission to access device storage to use content. Open settings to turn the storage permission on.", null, 5, null).setCancelable(false), null, "Settings", new OpenAppDetails(this), 1, null), null, "Not now", null, 5, null).show();
    }
}
