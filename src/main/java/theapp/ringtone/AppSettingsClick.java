/*
 * Handles the "More" action of the storage snackbar. It shows a non-cancelable dialog that
 * explains why storage access is needed. Its "Settings" button hands off to OpenAppDetails, which
 * opens this app's system details page, and "Not now" only closes the dialog.
 */
package theapp.ringtone;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.jvm.internal.Intrinsics;

final class AppSettingsClick implements View.OnClickListener {
    final StoragePermissionPrompt storagePermissionPrompt;

    AppSettingsClick(StoragePermissionPrompt $storagePermissionPrompt) {
        this.storagePermissionPrompt = $storagePermissionPrompt;
    }

    @Override
    public final void onClick(View it) {
        FragmentActivity activity = this.storagePermissionPrompt.fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        // Because of cancelable(false), only the two buttons can close this dialog, not a back
        // press or an outside tap.
        new MaterialDialog(activity, MaterialDialog.Companion.getDEFAULT_BEHAVIOR()).title(null, "Allow access").message(null, "App needs permission to access device storage to use content. Open settings to turn the storage permission on.", null).cancelable(false).positiveButton(null, "Settings", new OpenAppDetails(this)).negativeButton(null, "Not now", null).show();
    }
}
