/*
 * The denial callback for the storage permission request. It shows a long snackbar on the tapped
 * view saying storage permission is needed, with a "More" action that opens AppSettingsClick's
 * explanation dialog. The fragment is kept so that dialog can reach the activity.
 */
package theapp.ringtone;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class StoragePermissionPrompt extends Lambda implements Function1 {
    final RingtoneFragment fragment;

    final View view;

    StoragePermissionPrompt(RingtoneFragment $fragment, View $view) {
        super(1);
        this.fragment = $fragment;
        this.view = $view;
    }

    public final void showStoragePermissionPrompt(StoragePermission it) {
        Intrinsics.checkNotNullParameter(it, "it");
        Snackbar.make(this.view, "Storage permission needed", 0).setAction("More", new AppSettingsClick(this)).show();
    }

    @Override
    public Object invoke(Object value) {
        this.showStoragePermissionPrompt((StoragePermission) value);
        return Unit.INSTANCE;
    }
}
