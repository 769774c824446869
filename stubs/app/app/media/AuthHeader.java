// Stand-in for the sign-in service that signs API requests: it hands out a fixed, unsigned value.
package app.media;

public final class AuthHeader {
    public static final AuthHeader INSTANCE = new AuthHeader();

    public final String value() {
        return "unsigned";
    }
}
