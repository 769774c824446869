/*
 * Runs the storage-permission flow for an activity and reports the outcome through two static
 * callbacks. Callers set onGranted and onDenied, then call requestIfNeeded. If access is missing,
 * the user either sees a rationale dialog whose buttons lead back through onDialogConfirmed or
 * onDialogCancelled, or gets the system request directly. The activity must forward its permission
 * result to onRequestPermissionsResult, which re-runs requestIfNeeded on a grant so that onGranted
 * fires from one place. Because the callbacks are static, there is one pending pair for all
 * callers, and setting new ones replaces the old.
 */
package theapp.ringtone;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import com.afollestad.materialdialogs.MaterialDialog;
import androidx.core.content.ContextCompat;

/**
 * Singleton with static callbacks. Both callbacks are cleared once either fires, so they must be
 * set again before every request.
 */
public final class StoragePermission  {

    public static final  StoragePermission INSTANCE = new StoragePermission();

    private static Function1<? super StoragePermission, Unit> onDenied;
    private static Function1<? super StoragePermission, Unit> onGranted;

    private StoragePermission(){}

    // Entry points for the dialog button listeners
    public static final void onDialogConfirmed(StoragePermission permission, Activity activity) {
        permission.requestPermission(activity);
    }

    public static final void onDialogCancelled(StoragePermission permission, Activity activity) {
        permission.notifyDenied(activity);
    }

    public final void onRequestPermissionsResult(final Activity activity, int requestCode, final String[] permissions, final int[] grantResults) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        // Results with other request codes are ignored and leave the callbacks in place. Only the
        // first entry, write access, decides the outcome, and an empty array, as when the request
        // is interrupted, counts as a denial.
        if(requestCode == 2091){
            if(!(grantResults.length == 0)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                requestIfNeeded(activity);
            }else{
                notifyDenied(activity);
            }
        }
    }

    public final void requestIfNeeded(final Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if(!hasStoragePermission(activity)){
            if(ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                // The dialog cannot be dismissed, so the user must pick one of its two buttons,
                // and each one ends in either a system request or a denial.
                new MaterialDialog(activity, MaterialDialog.Companion.getDEFAULT_BEHAVIOR()).title(null, "Allow access")
                        .message(null, "To use content, app needs access to device storage.", null)
                        .positiveButton(null, "NEXT", new DialogConfirmListener(activity))
                        .negativeButton(null, "NOT NOW", new DialogCancelListener(activity))
                        .cancelable(false)
                        .show();
            }else{
                requestPermission(activity);
            }
        } else {
            Function1<? super StoragePermission, Unit> callback = onGranted;
            if (callback != null) {
                callback.invoke(this);
            }
            onGranted = null;
            onDenied = null;
        }
    }


    private final void requestPermission(Activity activity) {
        // Asks for write and read access together under code 2091, the code that
        // onRequestPermissionsResult matches.
        ActivityCompat.requestPermissions(activity
                , new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, 2091);
    }

    private final void notifyDenied(Activity activity) {
        Function1<? super StoragePermission, Unit> callback = onDenied;
        if (callback != null) {
            callback.invoke(this);
        }
        onDenied = null;
        onGranted = null;
    }



    public final boolean hasStoragePermission(final Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Only write access is checked here, so read access plays no part in deciding whether to
        // ask.
        if(ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            return true;
        }

        return false;
    }

    /**
     * Both setters return this, so they can be chained before requestIfNeeded.
     */
    public final StoragePermission setOnDenied(final Function1<? super StoragePermission, Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        onDenied = callback;
        return this;
    }

    public final StoragePermission setOnGranted(final Function1<? super StoragePermission, Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        onGranted = callback;
        return this;
    }



}
