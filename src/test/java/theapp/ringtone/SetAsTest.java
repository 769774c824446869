/*
 * Walks "Set as" on the ringtone screen as a user would: the app starts against the test content
 * server, the second home-list row is clicked, and the sheet's choice leads to a download and a
 * default sound. The static helpers here, with ctl holding the running activity, are shared with
 * SetAsRulesTest. done checks the result through RingtoneManager, and find searches only views
 * that are showing.
 */
package theapp.ringtone;

import static a.a.theapp.TestServer.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.funnyringtones.funny.sms.ringtones.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStream;
import java.util.List;

import a.a.theapp.MainActivity;
import a.a.theapp.TestServer;

/** "Set as" on the ringtone screen, reached from the home list as the app does. */
@RunWith(RobolectricTestRunner.class)
public class SetAsTest {
    /**
     * Set by open and read by every helper, so open must run before any of them.
     */
    static ActivityController<MainActivity> ctl;

    @Test
    public void setAsRingtoneDownloadsTheFileAndSetsIt() throws Exception {
        // Only storage write is granted, so no permission dialog comes between the choice and the
        // download.
        MainActivity a = open(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Dialog hud = setAs("Ringtone");
        assertTrue(hud.isShowing());
        assertNotNull(find("Please wait"));
        done(hud, 1, "Done! New Ringtone sounds good\ud83e\udd1f");
        try (InputStream in = a.getContentResolver().openInputStream(RingtoneManager.getActualDefaultRingtoneUri(a, 1))) {
            // Reads the content behind the default ringtone and checks its full byte count.
            assertEquals(8044, in.readAllBytes().length);
        }
    }

    static MainActivity open(String... permissions) {
        TestServer.start();
        // Every media source reports a 1000 ms duration with no preparation delay, so players can
        // prepare under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Only the listed permissions are granted; open() with none grants none.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        ctl = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        RecyclerView list = ctl.get().findViewById(R.id.recycle_view);
        // The home list fills from the server on another thread, so the test waits until row 1 is
        // bound, clicks it, then waits for the ringtone screen's Set as view.
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitUntil(() -> ctl.get().findViewById(R.id.layout_set_as) != null);
        return ctl.get();
    }

    /** Opens the sheet from "Set as", picks kind there and returns the latest dialog. */
    static Dialog setAs(String kind) {
        ctl.get().findViewById(R.id.layout_set_as).performClick();
        idle();
        // All three choices must be showing before one is picked.
        for (String k : new String[] {"Ringtone", "Notification", "Alarm"}) assertNotNull(find(k));
        find(kind).performClick();
        // Taken right after the click and before idling, so it is the dialog this choice opened.
        Dialog latest = ShadowDialog.getLatestDialog();
        idle();
        return latest;
    }

    static void done(Dialog hud, int type, String message) {
        waitUntil(() -> !hud.isShowing());
        assertNotNull(find(message));
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(ctl.get(), type);
        assertTrue(String.valueOf(uri), uri.toString().startsWith("content://media/"));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(String text) {
        find(text).performClick();
        idle();
    }

    /** The shown view with this text, in the showing dialogs (latest first) or the activity. */
    static View find(String text) {
        // Dialogs are searched newest first and only while showing, then the activity's own
        // window.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View v = dialogs.get(i).isShowing() ? find(dialogs.get(i).getWindow().getDecorView(), text) : null;
            if (v != null) return v;
        }
        return find(ctl.get().getWindow().getDecorView(), text);
    }

    static View find(View v, String text) {
        // Depth-first with an exact text match; buttons count since they are TextViews, and hidden
        // views never match.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }
}
