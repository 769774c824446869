/*
 * Holds each provider as a fixed name and title pair. The getters return exactly what the
 * constructor was given, and nothing here checks for null.
 */
package i.b;

public final class ProviderConfigs {

    /** One provider's configured name and optional display title. */
    public static final class Entry {
        private final String name;
        private final String title;

        public Entry(String name, String title) {
            this.name = name;
            this.title = title;
        }

        public final String getName() {
            return name;
        }

        public final String getTitle() {
            return title;
        }
    }
}
