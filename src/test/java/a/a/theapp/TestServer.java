package a.a.theapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import contentserver.ContentServer;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** Starts the stand-in content server on the port of the content_server_url setting. */
public final class TestServer {
    static final int PORT = 8765;

    public static void start() {
        ContentServer.start(PORT);
    }

    /** Starts the server, then the app through its launcher intent. */
    public static MainActivity launch() {
        start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** Runs the main looper until condition holds, for answers that come from other threads. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private TestServer() {
    }
}
