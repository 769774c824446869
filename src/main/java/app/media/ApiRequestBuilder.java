/*
 * Builds authenticated HTTP requests for a remote API. buildUrl parses a base URL decoded from
 * bytes and appends seven query parameters: six app details from AppInfo plus the caller's index.
 * buildRequest then wraps that URL in a GET request carrying one header. Every parameter and
 * header name comes from decoder0, and subclasses implement fetch.
 */
package app.media;

import android.content.Context;

import okhttp3.HttpUrl;
import okhttp3.Request;

public abstract class ApiRequestBuilder {
    private final BodyDecoder decoder0;
    private final BodyDecoder decoder1;

    public abstract void fetch(byte[] urlBytes, int index, FetchCallback callback);

    public ApiRequestBuilder(Context context, BodyDecoder decoder0, BodyDecoder decoder1) {
        Checks.checkParameterNotNull(context, "context");
        Checks.checkParameterNotNull(decoder0, "decoder0");
        Checks.checkParameterNotNull(decoder1, "decoder1");
        this.decoder0 = decoder0;
        this.decoder1 = decoder1;
    }

    public final HttpUrl buildUrl(byte[] urlByteArray, int index) {
        Checks.checkParameterNotNull(urlByteArray, "urlByteArray");
        // HttpUrl.Companion.parse returns null for text that is not a well-formed http or https
        // URL, so newBuilder would then throw a NullPointerException.
        HttpUrl.Builder builder = HttpUrl.Companion.parse(this.decoder0.decode(urlByteArray)).newBuilder();
        String key = this.decoder0.decode(new byte[0]);
        AppInfo appInfo = AppInfo.INSTANCE;
        // Parameters are appended in a fixed order, and numbers become decimal text through
        // String.valueOf; for example, index 3 is sent as "3".
        return builder.addQueryParameter(key, appInfo.getDetails().getAppId()).addQueryParameter(this.decoder0.decode(new byte[0]), String.valueOf(appInfo.getDetails().getVersionCode())).addQueryParameter(this.decoder0.decode(new byte[0]), appInfo.getDetails().getVersionName()).addQueryParameter(this.decoder0.decode(new byte[0]), String.valueOf(appInfo.getDetails().getSdkVersion())).addQueryParameter(this.decoder0.decode(new byte[0]), appInfo.getDetails().getLanguage()).addQueryParameter(this.decoder0.decode(new byte[0]), appInfo.getDetails().getCountry()).addQueryParameter(this.decoder0.decode(new byte[0]), String.valueOf(index)).build();
    }

    public final Request buildRequest(HttpUrl httpUrl) {
        Checks.checkParameterNotNull(httpUrl, "httpUrl");
        // The header value comes from the AuthHeader singleton, and header() replaces any earlier
        // value with the same name.
        return new Request.Builder().url(httpUrl).header(this.decoder0.decode(new byte[0]), AuthHeader.INSTANCE.value()).build();
    }
}
