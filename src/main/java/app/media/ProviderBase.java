/*
 * Base for pluggable providers that init configures with a config entry. Providers report ready,
 * shown, closed and error events, each error with an integer code, through an optional callback.
 * Subclasses decide readiness, enablement, support and whether they can handle a context, and they
 * implement start. getTitle and getConfig go through Checks.throwUninitialized while config is
 * null, so init normally comes first.
 */
package app.media;

import android.content.Context;

import i.b.ProviderConfigs;

public abstract class ProviderBase {

    private ProviderCallback callback;
    protected ProviderConfigs.Entry config;

    /**
     * Null is accepted, and getCallback returns null until a callback has been set.
     */
    public void setCallback(ProviderCallback callback) {
        this.callback = callback;
    }


    public abstract boolean isReady();
    public abstract boolean isEnabled();
    public abstract boolean isSupported(Context context);
    public abstract void start();
    public abstract boolean canHandle(Context context);

    public void init(Context context, ProviderConfigs.Entry config) {
        Checks.checkParameterNotNull(context, "context");
        Checks.checkParameterNotNull(config, "config");
        // Storing the entry is what lets getTitle and getConfig succeed. An override that skips
        // this call leaves config null unless it assigns the protected field itself.
        this.config = config;
    }

    // Falls back to the name when the config has no title.
    public final String getTitle() {
        ProviderConfigs.Entry entry = this.config;
        if (entry == null) {
            Checks.throwUninitialized("config");
        }
        String title = entry.getTitle();
        if (title == null) {
            // The field is read and checked again rather than reusing entry, so both reads go
            // through the same uninitialized check.
            ProviderConfigs.Entry current = this.config;
            if (current == null) {
                Checks.throwUninitialized("config");
            }
            title = current.getName();
        }
        return title;
    }

    public ProviderCallback getCallback() {
        return callback;
    }

    protected final ProviderConfigs.Entry getConfig() {
        ProviderConfigs.Entry entry = this.config;
        if (entry == null) {
            Checks.throwUninitialized("config");
        }
        return entry;
    }

    public interface ProviderCallback {
        void onReady(ProviderBase provider, Context context);

        void onShown(ProviderBase provider, Context context);

        void onClosed(ProviderBase provider, Context context);

        void onError(ProviderBase provider, int code, Context context);
    }
}
