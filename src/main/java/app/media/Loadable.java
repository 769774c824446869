/*
 * Joins CallableRef and Reactive over one result type R and adds no members.
 */
package app.media;

public interface Loadable<R> extends CallableRef<R>, Reactive<R> {}
