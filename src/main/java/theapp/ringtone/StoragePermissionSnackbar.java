/*
 * The negative-button action of the write-settings dialog in DownloadCallback, which shows a long
 * snackbar with a "More" action. That action opens OpenSettingsClick's dialog, which reuses block,
 * the RequestWriteSettings function. This lets the user still grant access after first tapping
 * "Not now".
 */
package theapp.ringtone;

import com.google.android.material.snackbar.Snackbar;

import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class StoragePermissionSnackbar extends Lambda implements Function1 {
    final DownloadCallback downloadCallback;

    final Function1 block;

    StoragePermissionSnackbar(DownloadCallback $downloadCallback, Function1 $block) {
        super(1);
        this.downloadCallback = $downloadCallback;
        this.block = $block;
    }

    public final void showStoragePermissionSnackbar(final MaterialDialog it) {
        Intrinsics.checkNotNullParameter(it, "it");
        Snackbar.make(this.downloadCallback.responseHandler.selectRingtone.view, "Storage permission needed", 0).setAction("More", new OpenSettingsClick(this)).show();
    }

    @Override
    public Object invoke(Object value) {
        this.showStoragePermissionSnackbar((MaterialDialog) value);
        return Unit.INSTANCE;
    }
}
