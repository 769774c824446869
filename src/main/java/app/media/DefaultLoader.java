/*
 * Gives SimpleExtension a package-private subclass with a public no-argument constructor.
 */
package app.media;

class DefaultLoader extends SimpleExtension {

    public DefaultLoader() {
    }
}
