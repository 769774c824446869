package app.media;

import static org.junit.Assert.assertEquals;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.DefaultExtractorInput;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.util.TimestampAdjuster;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TsSeekerTest {
    private static final int PID = 0x100;
    private final byte[] ts = new byte[3200 * 188];

    @Test
    public void seekLandsOnPacketWithTargetPcr() throws IOException {
        // Packets 0..100 are 1 s apart, 100..3100 1 ms apart (2501 is at 102.401 s), then 1 s
        // apart. The seeker's first, linear guess falls in the middle stretch: above 50 s
        // (over-estimate), more than 600 packets below 102.5 s (under-estimate).
        long pcr = 0;
        for (int i = 0; i < 3200; i++) {
            int o = i * 188;
            ts[o] = 0x47;
            ts[o + 1] = (byte) (PID >> 8);
            ts[o + 2] = (byte) PID;
            ts[o + 3] = 0x20; // adaptation field only
            ts[o + 4] = (byte) 183;
            ts[o + 5] = 0x10; // PCR flag
            for (int k = 0; k < 4; k++) {
                ts[o + 6 + k] = (byte) (pcr >> (25 - 8 * k));
            }
            ts[o + 10] = (byte) (pcr << 7);
            pcr += i < 100 || i >= 3100 ? 90000 : 90;
        }
        TsSeeker seeker = seeker(PID);
        assertEquals(50 * 188, seek(seeker, 50_000_000L)); // a PCR within 100 ms
        assertEquals(50 * 188, seek(seeker, 50_500_000L)); // the last PCR below the target
        assertEquals(2501 * 188, seek(seeker, 102_500_000L)); // the first PCR within 100 ms

        TsSeeker otherPid = seeker(PID + 1); // no timestamp: stays at the first guess
        assertEquals(otherPid.getSeekMap().getSeekPoints(50_000_000L).first.position, seek(otherPid, 50_000_000L));
    }

    private TsSeeker seeker(int pid) {
        return new TsSeeker(new TimestampAdjuster(TimestampAdjuster.MODE_NO_OFFSET), 202_000_000L, ts.length, pid);
    }

    private long seek(TsSeeker seeker, long timeUs) throws IOException {
        seeker.setSeekTargetUs(timeUs);
        PositionHolder holder = new PositionHolder();
        long position = 0;
        while (seeker.isSeeking()) {
            int[] at = {(int) position};
            ExtractorInput input = new DefaultExtractorInput((buffer, offset, length) -> {
                if (at[0] == ts.length) {
                    return C.RESULT_END_OF_INPUT;
                }
                int n = Math.min(length, ts.length - at[0]);
                System.arraycopy(ts, at[0], buffer, offset, n);
                at[0] += n;
                return n;
            }, position, ts.length);
            int result = seeker.handlePendingSeek(input, holder);
            position = result == Extractor.RESULT_SEEK ? holder.position : input.getPosition();
        }
        return position;
    }
}
