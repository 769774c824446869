// Stand-in for an unknown SDK's resource cache: init does nothing.
package app.media;

public final class ResourceCache {
    public static final Companion Companion = new Companion();
    private static final ResourceCache instance = new ResourceCache();

    public final void init() {
    }

    public static final class Companion {
        public final ResourceCache getInstance() {
            return instance;
        }
    }
}
