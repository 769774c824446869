/*
 * An empty generic interface: it declares no methods, only a type parameter R.
 */
package app.media;

public interface Reactive<R> {
}
