/*
 * Drives SleepTimer on Robolectric's paused main looper, checking the rounded-up countdown text
 * and that start(0) cancels; INSTANCE is one shared object, so each test begins by calling start.
 */
package app.sleep;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {
    private final SleepTimer timer = SleepTimer.INSTANCE;

    /**
     * idleFor moves the looper clock forward and runs the ticks that fall due, then the text is
     * read.
     */
    private String after(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
        return timer.getRemainingText();
    }

    @Test
    public void countsDownInWholeSecondsRoundedUp() {
        timer.start(3600000);
        assertEquals("1:00:00", timer.getRemainingText());
        assertEquals("59:59", after(1000));
        timer.start(1500);
        // This replaces the hour timer: 1500 ms rounds up to 0:02, and after 1000 ms the 500 ms
        // left still show as 0:01.
        assertEquals("0:02", timer.getRemainingText());
        assertEquals("0:01", after(1000));
        assertEquals("0:00", after(500));
        assertEquals(0L, (long) timer.getRemaining().getValue());
    }

    @Test
    public void zeroCancelsTheRunningTimer() {
        timer.start(60000);
        timer.start(0);
        assertEquals("0:00", after(1000));
    }
}
