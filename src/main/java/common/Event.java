package common;

/**
 * Content that LiveData delivers once: getContent hands it out the first time and null after, so
 * a re-delivered event is not acted on twice.
 */
public class Event<T> {
    private final T content;
    private boolean handled;

    public Event(T content) {
        this.content = content;
    }

    public final T getContent() {
        if (handled) {
            return null;
        }
        handled = true;
        return content;
    }
}
