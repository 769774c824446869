/*
 * Builds a "uri/<id>?kind=<kind>" path on Catalog's content server, fetches it through
 * Catalog.getJson and turns the answer into a PromoResult. The result holds either the parsed uri
 * or the exception, and it reaches the callback on the main thread because Catalog posts there.
 */
package app.main.promo;

import android.content.Context;
import android.net.Uri;

import a.a.theapp.Application;
import app.media.Catalog;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.functions.Function1;

/** Asks the content server for the URI of an item's file of the given kind. */
public final class PromoApi {

    /** The result, an uri or an error, reaches callback on the main thread. */
    public final void requestPlay(String mediaId, String kind, final Function1<? super PromoResult, ?> callback) {
        Context context = Application.Companion.getApplication();
        // Both parts are encoded, e.g. an id "a b" becomes "a%20b", so spaces or slashes cannot
        // change the path or query.
        String path = "uri/" + Uri.encode(mediaId) + "?kind=" + Uri.encode(kind);
        Catalog.INSTANCE.getJson(Catalog.INSTANCE.url(context, path), new Catalog.JsonCallback() {
            @Override
            public void onJson(JSONObject json, Exception error) {
                PromoResult result;
                if (error != null) {
                    result = new PromoResult(null, error);
                } else {
                    try {
                        // A missing or non-string "uri" key throws JSONException, which is
                        // returned as the error.
                        result = new PromoResult(Uri.parse(json.getString("uri")), null);
                    } catch (JSONException e) {
                        result = new PromoResult(null, e);
                    }
                }
                callback.invoke(result);
            }
        });
    }

    /**
     * Every result built in requestPlay has exactly one of uri and error set.
     */
    public static final class PromoResult {
        private final Uri uri;
        private final Exception error;

        public PromoResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public final Uri getUri() {
            return uri;
        }

        public final Exception getError() {
            return error;
        }
    }
}
