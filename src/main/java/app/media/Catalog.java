/*
 * Singleton that shares one OkHttpClient and one cached thread pool for all requests. getJson
 * makes a blocking call on the pool, turns a non-2xx status or unparsable body into an error, and
 * posts the outcome to the main looper. loadSection builds the "list/<id>" URL and parses the
 * answer with Section.parse. Each callback receives either a value or an exception, with the other
 * one null.
 */
package app.media;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.funnyringtones.funny.sms.ringtones.R;

import a.a.theapp.MediaItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads from the content server whose base URL is the content_server_url setting: the section
 * of a media id (its grid's span count and items), and any other JSON answer. Requests run off
 * the main thread; answers come back on it.
 */
public final class Catalog {
    public static final Catalog INSTANCE = new Catalog();

    /**
     * One shared client, so its connection pool is reused across requests.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * A cached pool adds a thread for each request that runs at the same time and reuses idle
     * threads.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private Catalog() {
    }

    public interface JsonCallback {
        void onJson(JSONObject json, Exception error);
    }

    public interface SectionCallback {
        void onSection(Section section, Exception error);
    }

    public final String url(Context context, String path) {
        // The strings are simply joined, so the base URL must end with "/" for, e.g., "list/x" to
        // become its own path segment.
        return context.getString(R.string.content_server_url) + path;
    }

    public final void getJson(final String url, final JsonCallback callback) {
        // The Handler is bound to the main looper, so the callback runs on the main thread
        // whatever thread called getJson.
        final Handler main = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject json = null;
                Exception error = null;
                // try-with-resources closes the response and its body on both the success and the
                // failure paths.
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful()) {
                        // A non-2xx status becomes an IOException, e.g. "HTTP 404 for <url>", so
                        // it takes the same error path as a network failure.
                        throw new IOException("HTTP " + response.code() + " for " + url);
                    }
                    json = new JSONObject(response.body().string());
                } catch (IOException | JSONException e) {
                    error = e;
                }
                // Copied into final locals so the Runnable posted to the main thread can capture
                // them.
                final JSONObject result = json;
                final Exception failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onJson(result, failure);
                    }
                });
            }
        });
    }

    public final void loadSection(Context context, String mediaId, final SectionCallback callback) {
        getJson(url(context, "list/" + Uri.encode(mediaId)), new JsonCallback() {
            @Override
            public void onJson(JSONObject json, Exception error) {
                if (error != null) {
                    callback.onSection(null, error);
                    return;
                }
                Section section;
                try {
                    // A malformed section is reported through the callback instead of being thrown
                    // on the main thread.
                    section = Section.parse(json);
                } catch (JSONException e) {
                    callback.onSection(null, e);
                    return;
                }
                callback.onSection(section, null);
            }
        });
    }

    public static final class Section {
        private final int spanCount;
        private final List<MediaItem> items;

        Section(int spanCount, List<MediaItem> items) {
            this.spanCount = spanCount;
            this.items = items;
        }

        /**
         * Every item key is required, so one missing or mistyped field fails the whole section.
         */
        static Section parse(JSONObject json) throws JSONException {
            JSONArray array = json.getJSONArray("items");
            List<MediaItem> items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                items.add(new MediaItem(item.getInt("type"), item.getString("mediaId"), item.getString("title"),
                        item.getString("subtitle"), item.getBoolean("browsable"), 0,
                        Uri.parse(item.getString("albumArtUri")), item.getString("albumArtRatio"),
                        Uri.parse(item.getString("streamUri"))));
            }
            // spanCount is read after the items, so a section without "items" fails before
            // spanCount is checked.
            return new Section(json.getInt("spanCount"), items);
        }

        public final int getSpanCount() {
            return spanCount;
        }

        public final List<MediaItem> getItems() {
            return items;
        }
    }
}
