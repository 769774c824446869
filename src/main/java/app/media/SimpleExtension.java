/*
 * An empty public class with no members beyond its implicit constructor.
 */
package app.media;

public class SimpleExtension {
}
