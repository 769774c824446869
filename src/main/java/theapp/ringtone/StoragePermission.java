package theapp.ringtone;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import app.media.ku0;
import app.media.ky0;
import app.media.px0;
import app.media.sh;
import app.media.z6;

/**
 * Singleton with static callbacks. Each callback is cleared after it fires once, so it must be set
 * again before every request.
 */
public final class StoragePermission  {

    public static final  StoragePermission INSTANCE = new StoragePermission();

    private static px0<? super StoragePermission, ku0> onDenied;
    private static px0<? super StoragePermission, ku0> onGranted;

    private StoragePermission(){}

    // Entry points for the dialog button listeners
    public static final void onDialogConfirmed(StoragePermission permission, Activity activity) {
        permission.requestPermission(activity);
    }

    public static final void onDialogCancelled(StoragePermission permission, Activity activity) {
        permission.notifyDenied(activity);
    }

    public final void onRequestPermissionsResult(final Activity activity, int requestCode, final String[] permissions, final int[] grantResults) {
        ky0.e(activity, "activity");
        ky0.e(permissions, "permissions");
        ky0.e(grantResults, "grantResults");
        // 2091 must match the code passed in requestPermission. Results for other codes are
        // ignored.
        if(requestCode == 2091){
            // Only the first result (WRITE) is checked. An empty array, as from an interrupted
            // request, counts as denial. On a grant, requestIfNeeded runs again and then takes the
            // onGranted path.
            if(!(grantResults.length == 0)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                requestIfNeeded(activity);
            }else{
                notifyDenied(activity);
            }
        }
    }

    public final void requestIfNeeded(final Activity activity) {
        ky0.e(activity, "activity");
        if(!hasStoragePermission(activity)){
            // When the system asks for a rationale, a dialog is shown first. Its buttons route to
            // requestPermission or notifyDenied through the two listener classes.
            if(ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                sh.m(sh.p(sh.k(sh.s(new sh(activity, null, 2, null),
                        null, "Allow access",
                        1, null), null,
                        "To use content, app needs access to device storage.", null, 5, null),
                        null, "NEXT", new DialogConfirmListener(activity),
                        1, null), null, "NOT NOW",
                        new DialogCancelListener(activity), 1, null)
                        .a(false)
                        .show();
            }else{
                requestPermission(activity);
            }
        } else {
            px0<? super StoragePermission, ku0> callback = onGranted;
            if (callback != null) {
                callback.s(this);
            }
            onGranted = (px0<? super StoragePermission,ku0>)null;
        }
    }


    private final void requestPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity
                , new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, 2091);
    }

    private final void notifyDenied(Activity activity) {
        px0<? super StoragePermission, ku0> callback = onDenied;
        if (callback != null) {
            ku0 invoke = callback.s(this);
        }
        onDenied = (px0<? super StoragePermission,ku0>)null;
    }



    public final boolean hasStoragePermission(final Activity activity) {
        ky0.e(activity, "activity");
        // Only WRITE is checked, although both READ and WRITE are requested.
        if(z6.a(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            return true;
        }

        return false;
    }

    public final StoragePermission setOnDenied(final px0<? super StoragePermission, ku0> callback) {
        ky0.e(callback, "callback");
        onDenied = callback;
        return this;
    }

    public final StoragePermission setOnGranted(final px0<? super StoragePermission, ku0> callback) {
        ky0.e(callback, "callback");
        onGranted = callback;
        return this;
    }



}
