/*
 * Checks that Event gives its content on the first getContent call and null on the second.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class EventTest {
    @Test
    public void contentIsGivenOnce() {
        Event<String> event = new Event<>("content");
        assertEquals("content", event.getContent());
        assertNull(event.getContent());
    }
}
