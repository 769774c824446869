/*
 * Generic marker interface with a type parameter R and no methods.
 */
package app.media;

public interface CallableRef<R> {
}
