/*
 * Contract for turning a response body's raw bytes into text.
 */
package app.media;

public interface BodyDecoder {
    String decode(byte[] bytes);
}
