/*
 * Marker interface with no methods.
 */
package app.media;

public interface FetchCallback {
}
