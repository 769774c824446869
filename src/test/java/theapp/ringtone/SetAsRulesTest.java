/*
 * Runs "Set as" through the app on Robolectric: which default sound each choice sets, the storage
 * permission and write-settings detours, error dialogs, and DownloadSaver's file naming. The
 * ringtone screen is reached through SetAsTest's open, and its helpers (setAs, click, find, done,
 * idle) share its static ctl. The class is also DownloadSaver's callback, so a save's outcome
 * lands in the fields and save waits on saved.
 */
package theapp.ringtone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static a.a.theapp.TestServer.waitUntil;
import static theapp.ringtone.SetAsTest.*;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.funnyringtones.funny.sms.ringtones.R;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;

import a.a.theapp.MainActivity;
import a.a.theapp.MediaItem;
import app.main.promo.PromoApi;
import app.media.ViewModelFactories;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import media.RingtoneViewModel;

/** Rules and branches of "Set as"; DownloadSaver results land in the fields below. */
@RunWith(RobolectricTestRunner.class)
public class SetAsRulesTest implements DownloadSaver.SaveCallback {
    /**
     * The permission pair every result below carries, in this order, so result arrays match it
     * position by position.
     */
    static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    static final String[] BOTH = {WRITE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Filled by onSaved; name, uri and error describe the last finished save only.
     */
    String name;
    Uri uri;
    Exception error;
    boolean saved;

    /**
     * Types 2, 4 and 1 are RingtoneManager's notification, alarm and ringtone kinds; after each
     * choice the other kinds are checked to be still unset.
     */
    @Test
    public void notificationAndAlarmSetTypes2And4() {
        open(WRITE);
        done(setAs("Notification"), 2, "Done! New Notification sound's good\ud83e\udd1f");
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(ctl.get(), 4));
        done(setAs("Alarm"), 4, "Done! New Alarm sound's good\ud83e\udd1f");
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(ctl.get(), 1));
    }

    @Test
    public void permissionCallbacksFireOnceForTheirRequestCode() {
        // A plain Activity, so StoragePermission is driven directly without the app's screens.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // n[0] counts granted calls and n[1] denied calls.
        int[] n = new int[2];
        Function1<StoragePermission, Unit> granted = it -> { n[0]++; return Unit.INSTANCE; };
        StoragePermission p = StoragePermission.INSTANCE.setOnGranted(granted)
                .setOnDenied(it -> { n[1]++; return Unit.INSTANCE; });
        // Answers a request code other than the 2091 that requestIfNeeded uses.
        p.onRequestPermissionsResult(a, 2090, BOTH, new int[] {-1, -1});
        p.requestIfNeeded(a);
        assertEquals(2091, shadowOf(a).getLastRequestedPermission().requestCode);
        p.onRequestPermissionsResult(a, 2091, BOTH, new int[0]);
        // After the 2090 answer and the empty 2091 answer, exactly one denial has been counted.
        assertEquals(1, n[1]);
        // A repeated denial for 2091 leaves the counts at one denial and no grant.
        p.onRequestPermissionsResult(a, 2091, BOTH, new int[] {-1, -1});
        assertArrayEquals(new int[] {0, 1}, n);
        shadowOf(a.getApplication()).grantPermissions(WRITE);
        // onGranted is set again before the granted answer, which brings the grant count to one.
        p.setOnGranted(granted).onRequestPermissionsResult(a, 2091, BOTH, new int[] {0, 0});
        // With WRITE granted, this later request leaves both counts unchanged.
        p.requestIfNeeded(a);
        assertArrayEquals(new int[] {1, 1}, n);
    }

    @Test
    public void storagePermissionPaths() {
        // No permission is granted here, so "Set as" has to go through the storage permission
        // path.
        MainActivity a = open();
        // With the rationale flag on, the app shows its explanation with NEXT and NOT NOW before
        // asking.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        setAs("Ringtone");
        click("NEXT");
        assertEquals(2091, shadowOf(a).getLastRequestedPermission().requestCode);
        answer(a, -1, -1);
        idle();
        // After the denial, More leads to the settings explanation and Settings opens this app's
        // details page.
        click("More");
        assertNotNull(find("App needs permission to access device storage to use content. Open settings to turn the storage permission on."));
        click("Settings");
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("package:" + a.getPackageName(), details.getDataString());
        // Ten seconds later no "Storage permission needed" message has appeared after going to
        // Settings.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(find("Storage permission needed"));

        setAs("Ringtone");
        // Declining the explanation instead shows "Storage permission needed".
        click("NOT NOW");
        assertNotNull(find("Storage permission needed"));

        setAs("Ringtone");
        click("NEXT");
        // Granting before the answer makes the app's own check agree with the granted result, so
        // it goes on to the download.
        shadowOf(a.getApplication()).grantPermissions(WRITE);
        answer(a, 0, 0);
        idle();
        assertNotNull(find("Please wait"));
        // The latest dialog is the progress HUD shown once permission arrived, not the sheet that
        // setAs returned.
        done(ShadowDialog.getLatestDialog(), 1, "Done! New Ringtone sounds good\ud83e\udd1f");
    }

    @Test
    public void noWriteSettingsAccessAsksAndAppliesOnResumeOnceGranted() {
        MainActivity a = open(WRITE);
        // Storage is granted but write-settings access is refused, so the download works yet
        // setting the sound cannot.
        writeSettings(a, AppOpsManager.MODE_ERRORED);
        Dialog hud = setAs("Ringtone");
        waitUntil(() -> !hud.isShowing());
        assertNotNull(find("Change sound in your settings"));
        // Not now leads to the More and Settings steps, which open the system's write-settings
        // page for this package.
        click("Not now");
        click("More");
        click("Settings");
        Intent write = shadowOf(a).getNextStartedActivity();
        assertEquals("android.settings.action.MANAGE_WRITE_SETTINGS", write.getAction());
        assertEquals("package:" + a.getPackageName(), write.getDataString());
        // Resuming while access is still refused sets nothing, as the null default ringtone shows.
        ctl.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(a, 1));
        Dialog hud2 = setAs("Ringtone");
        waitUntil(() -> !hud2.isShowing());
        // The second time, Settings is pressed in the dialog itself; access is granted before the
        // resume, and the sound is then set as the HUD closes.
        click("Settings");
        writeSettings(a, AppOpsManager.MODE_ALLOWED);
        ctl.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        done(hud2, 1, "Done! New Ringtone sounds good\ud83e\udd1f");
    }

    /** Hands the activity its permission result as the system does, which ends the pending request. */
    static void answer(Activity a, int... results) {
        // The flag is cleared before the result so later permission requests in the same test are
        // not treated as overlapping this one.
        ReflectionHelpers.setField(Activity.class, a, "mHasCurrentPermissionsRequest", false);
        a.onRequestPermissionsResult(2091, BOTH, results);
    }

    /**
     * Sets the WRITE_SETTINGS app op for this app's uid and package on the shadow AppOpsManager.
     */
    static void writeSettings(Activity a, int mode) {
        shadowOf(a.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), a.getPackageName(), mode);
    }

    @Test
    public void serverErrorAndFailedDownloadCloseTheHudAndShowOpps() {
        MainActivity a = open(WRITE);
        // A ringtone item whose id and stream URL point at the test content server's port.
        MediaItem unknown = new MediaItem(2, "rt_nope", "Nope", "", false, 0, Uri.EMPTY, "1:1", Uri.parse("http://127.0.0.1:8765/file/rt_nope.wav"));
        // The selection goes into the activity's RingtoneViewModel, which the ringtone screen
        // shares, so "Set as" acts on this item.
        new ViewModelProvider(a, ViewModelFactories.INSTANCE.provideFactory(a)).get(RingtoneViewModel.class).select(unknown);
        Dialog hud = setAs("Ringtone");
        waitUntil(() -> !hud.isShowing());
        // The request for this item ends in the error path, which closes the HUD and shows "Opps".
        assertNotNull(find("Opps"));
        click("OK");

        // The ringtone screen is the primary navigation fragment inside the first top-level
        // fragment's child manager.
        FragmentManager fm = a.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager();
        RingtoneFragment fragment = (RingtoneFragment) fm.getPrimaryNavigationFragment();
        KProgressHUD hud2 = KProgressHUD.create(a).show();
        // The HUD's dialog is captured now, since later dialogs replace the latest one.
        Dialog hudDialog = ShadowDialog.getLatestDialog();
        // The handler is given the stream URI directly, so the failure comes from the download
        // itself.
        new RingtoneResponseHandler(new SelectRingtone(fragment, unknown, R.id.ringtone, fragment.getView()), hud2)
                .invoke(new PromoApi.PromoResult(unknown.getStreamUri(), null));
        waitUntil(() -> !hudDialog.isShowing());
        assertNotNull(find("Opps"));
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(a, 1));
    }

    @Override
    public void onProgress(long read, long total, String fileName) {
    }

    @Override
    public void onSaved(boolean success, Exception e, String fileName, Uri u) {
        // saved is set last among the assignments here, and save waits on it before any field is
        // read.
        saved = true;
        error = e;
        name = fileName;
        uri = u;
    }

    void save(String url) {
        // Cleared first so the wait below ends on this download's result, not an earlier one.
        saved = false;
        new DownloadSaver(url, RuntimeEnvironment.getApplication(), this).start();
        waitUntil(() -> saved);
    }

    @Test
    public void fileNamesAndShortDownloads() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for base.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // The header name carries both slash kinds; only the part after the last one, c.wav,
            // is expected to survive.
            if (path.equals("/cd")) ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"a/b\\c.wav\"");
            if (path.equals("/dots")) ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=my.tone.wav");
            ex.getResponseHeaders().set("Content-Type", "audio/x-wav");
            // /short declares 20 bytes but sends 10, so the client sees a cut-off body; the others
            // declare exactly 10.
            ex.sendResponseHeaders(200, path.equals("/short") ? 20 : 10);
            ex.getResponseBody().write(new byte[10]);
            ex.close();
        });
        s.start();
        String base = "http://127.0.0.1:" + s.getAddress().getPort();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);
        dir.mkdirs();
        // c.wav and c(0).wav already exist, so the next free name expected is c(1).wav.
        new File(dir, "c.wav").createNewFile();
        new File(dir, "c(0).wav").createNewFile();
        save(base + "/cd");
        assertEquals("c(1).wav", name);
        assertNotNull(uri);
        // The first insert through the content resolver, made by the /cd save, goes under
        // Downloads.
        ContentValues row = shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(Environment.DIRECTORY_DOWNLOADS, row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        save(base + "/dots");
        // An unquoted name with extra dots is kept whole.
        assertEquals("my.tone.wav", name);
        save(base + "/plain");
        // With no Content-Disposition, the URL path "plain" does not appear in the expected name.
        assertEquals("Programx-wav", name);
        assertNotNull(uri);
        save(base + "/short");
        // The short body is reported as an error with no URI.
        assertNotNull(error);
        assertNull(uri);
        s.stop(0);
    }
}
