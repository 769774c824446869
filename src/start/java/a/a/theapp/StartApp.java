/*
 * Runs as a Robolectric test so that the real MainActivity can be driven and read without a
 * device. Work that background loads post to the main thread runs only when the method idles the
 * main looper by hand. The content server runs for the whole method and is stopped in finally,
 * even when a step throws.
 */
package a.a.theapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.funnyringtones.funny.sms.ringtones.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * The start command (see README): starts the stand-in content server, launches the app through
 * its launcher intent under Robolectric, waits for the home list, prints what the screen shows
 * and, where the machine can draw (robolectric.graphicsMode=NATIVE), writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ContentServer.start(8765);
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            RecyclerView list = activity.findViewById(R.id.recycle_view);
            // Polls every 20 ms for up to 10 s. If the list is still empty after that, the run
            // does not fail; it goes on and prints an empty list.
            long end = System.currentTimeMillis() + 10000;
            while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // Time for the list's art to arrive.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }

            StringBuilder screen = new StringBuilder("=== The app's screen ===\n");
            screen.append("Action bar: ").append(activity.getSupportActionBar().getTitle()).append('\n');
            Menu tabs = ((BottomNavigationView) activity.findViewById(R.id.bottom_nav)).getMenu();
            screen.append("Tabs:");
            for (int i = 0; i < tabs.size(); i++) {
                screen.append(' ').append(tabs.getItem(i).getTitle()).append(tabs.getItem(i).isChecked() ? " (selected)" : "");
            }
            screen.append("\nList:\n");
            // Only laid-out child views are read, so a list longer than the screen prints only its
            // visible rows.
            for (int i = 0; i < list.getChildCount(); i++) {
                screen.append("  ").append(((TextView) list.getChildAt(i).findViewById(R.id.item_title)).getText()).append('\n');
            }
            View miniPlayer = activity.findViewById(R.id.mini_player_view);
            // The mini player line is printed only while that view is visible.
            if (miniPlayer.getVisibility() == View.VISIBLE) {
                screen.append("Mini player: ").append(((TextView) activity.findViewById(R.id.mini_title_view)).getText()).append('\n');
            }
            System.out.print(screen);

            if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
                View window = activity.getWindow().getDecorView();
                // The bitmap takes the decor view's measured size. A width or height of 0 makes
                // createBitmap throw.
                Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
                window.draw(new Canvas(bitmap));
                // The path is relative to the working directory. If the target directory is
                // missing, FileOutputStream throws before anything is written.
                try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("Screen written to target/screen.png");
            }
        } finally {
            ContentServer.stop();
        }
    }
}
