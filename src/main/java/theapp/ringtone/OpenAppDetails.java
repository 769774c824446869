/*
 * The positive-button action for the dialog from AppSettingsClick. It opens the system application
 * details screen for this app so the user can grant storage access there. MaterialDialog invokes
 * it with the dialog as its single argument, and that argument is only checked for null.
 */
package theapp.ringtone;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class OpenAppDetails extends Lambda implements Function1 {
    final AppSettingsClick appSettingsClick;

    OpenAppDetails(AppSettingsClick $appSettingsClick) {
        super(1);
        this.appSettingsClick = $appSettingsClick;
    }

    public final void openAppDetails(MaterialDialog it) {
        Intrinsics.checkNotNullParameter(it, "it");
        Fragment fragment = this.appSettingsClick.storagePermissionPrompt.fragment;
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Activity activity = this.appSettingsClick.storagePermissionPrompt.fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        // The data URI uses the package scheme with this app's package name, which tells the
        // details screen which app to show.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        Unit unit = Unit.INSTANCE;
        // The activity is started without a result callback, so nothing in this class reacts when
        // the user comes back.
        fragment.startActivity(intent);
    }

    @Override
    public Object invoke(Object value) {
        // The cast relies on MaterialDialog passing itself as the argument.
        this.openAppDetails((MaterialDialog) value);
        return Unit.INSTANCE;
    }
}
