/*
 * Seeks within an MPEG transport stream by binary search over program clock reference timestamps
 * for one packet id. The constructor gives BinarySearchSeeker a time range of 0 to durationUs + 1,
 * a byte range of 0 to streamLength, one packet as the bytes-per-step estimate and a minimum
 * search range. At each probed position, TimestampSearcher peeks ahead and reports whether the
 * target lies before, inside or after that window. Its buffer is reused across probes and emptied
 * by onSeekFinished.
 */
package app.media;

import com.google.android.exoplayer2.extractor.BinarySearchSeeker;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ts.TsUtil;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.TimestampAdjuster;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;

final class TsSeeker extends BinarySearchSeeker {

    /**
     * Fixed size of one transport stream packet; the scan advances in these steps.
     */
    private static final int TS_PACKET_SIZE = 188;
    /**
     * Five packets (5 × 188 = 940 bytes), passed as the seeker's minimum search range.
     */
    private static final int DEFAULT_MIN_TIMESTAMP_SEARCH_BYTES = 940;
    /**
     * Six hundred packets (600 × 188 = 112800 bytes), the most peeked per probe.
     */
    private static final long TIMESTAMP_SEARCH_BYTES = 112800L;
    /**
     * Equals Long.MIN_VALUE + 1, the value TsUtil.readPcrFromPacket returns for a packet without a
     * PCR on this pid. It also means "no PCR seen yet" below.
     */
    private static final long TIME_UNSET = -9223372036854775807L;

    /**
     * Constructs a {@code TsSeeker} for searching for seek times in the given stream.
     *
     * @param timestampAdjuster Converts PCR values to stream time.
     * @param durationUs The duration of the stream in microseconds.
     * @param streamLength The length of the stream in bytes.
     * @param pid The packet id of the PCR in the stream.
     */
    public TsSeeker(
            TimestampAdjuster timestampAdjuster, long durationUs, long streamLength, int pid) {
        super(
                new BinarySearchSeeker.DefaultSeekTimestampConverter(),
                new TimestampSearcher(pid, timestampAdjuster),
                durationUs,
                0L,
                durationUs + 1L,
                0L,
                streamLength,
                TS_PACKET_SIZE,
                DEFAULT_MIN_TIMESTAMP_SEARCH_BYTES);
    }

    private static final class TimestampSearcher implements BinarySearchSeeker.TimestampSeeker {

        private final TimestampAdjuster timestampAdjuster;
        private final int pid;
        private final ParsableByteArray buffer;

        public TimestampSearcher(int pid, TimestampAdjuster timestampAdjuster) {
            this.pid = pid;
            this.timestampAdjuster = timestampAdjuster;
            // Starts empty; each probe resizes it with reset(limit).
            this.buffer = new ParsableByteArray();
        }

        @Override
        public void onSeekFinished() {
            // Swaps in an empty array so the up to 112800 bytes from the last probe are no longer
            // held.
            buffer.reset(Util.EMPTY_BYTE_ARRAY);
        }

        @Override
        public BinarySearchSeeker.TimestampSearchResult searchForTimestamp(
                ExtractorInput input, long targetTimestamp) throws IOException {
            long inputPosition = input.getPosition();
            // Near the end of the stream fewer bytes are taken; for example, at position
            // streamLength - 500 only 500 bytes are peeked.
            int limit = (int)Math.min(TIMESTAMP_SEARCH_BYTES, input.getLength() - inputPosition);
            buffer.reset(limit);
            // Peeking leaves the input position unchanged, so offsets in the buffer are relative
            // to inputPosition and are added to it in the results.
            input.peekFully(buffer.getData(), 0, limit);
            return searchForTimestamp(buffer, targetTimestamp, inputPosition);
        }

        private BinarySearchSeeker.TimestampSearchResult searchForTimestamp(ParsableByteArray packetBuffer, long targetTimestamp, long inputPosition) {
            int limit = packetBuffer.limit();
            long endOfLastPacketPosition = -1L;
            long startOfLastPacketPosition = -1L;
            long lastFramePositionUs = TIME_UNSET;

            while (packetBuffer.bytesLeft() >= TS_PACKET_SIZE) {
                // When no sync byte remains, findSyncBytePosition returns limit, which makes
                // endOfPacket exceed limit and ends the loop.
                int startOfPacket = TsUtil.findSyncBytePosition(packetBuffer.getData(), packetBuffer.getPosition(), limit);
                int endOfPacket = startOfPacket + TS_PACKET_SIZE;
                if (endOfPacket > limit) {
                    break;
                }
                long pcrValue = TsUtil.readPcrFromPacket(packetBuffer, startOfPacket, pid);
                if (pcrValue != TIME_UNSET) {
                    long pcrTimeUs = timestampAdjuster.adjustTsTimestamp(pcrValue);
                    // A PCR past the target with no earlier PCR in this window means the target
                    // lies before the window, so an overestimate is reported at its start.
                    // Otherwise the target falls between two PCRs, and the earlier packet is
                    // returned.
                    if (pcrTimeUs > targetTimestamp) {
                        if (lastFramePositionUs == TIME_UNSET) {
                            return BinarySearchSeeker.TimestampSearchResult.overestimatedResult(pcrTimeUs, inputPosition);
                        }
                        return BinarySearchSeeker.TimestampSearchResult.targetFoundResult(inputPosition + startOfLastPacketPosition);
                    }
                    // A PCR up to 100000 µs (0.1 s) at or below the target counts as a hit. For
                    // example, a target of 5000000 and a PCR of 4950000 give 5050000 > 5000000, so
                    // this packet is chosen.
                    if (100000L + pcrTimeUs > targetTimestamp) {
                        return BinarySearchSeeker.TimestampSearchResult.targetFoundResult(inputPosition + startOfPacket);
                    }
                    startOfLastPacketPosition = startOfPacket;
                    lastFramePositionUs = pcrTimeUs;
                }
                // Resumes after this packet, so the next sync search starts at a packet boundary.
                packetBuffer.setPosition(endOfPacket);
                endOfLastPacketPosition = endOfPacket;
            }

            // Every PCR here was over 0.1 s before the target, so an underestimate is reported
            // ending at the last scanned packet and the search moves later. A window with no PCR
            // at all reports that no timestamp is in range.
            if (lastFramePositionUs != TIME_UNSET) {
                return BinarySearchSeeker.TimestampSearchResult.underestimatedResult(lastFramePositionUs, inputPosition + endOfLastPacketPosition);
            } else {
                return BinarySearchSeeker.TimestampSearchResult.NO_TIMESTAMP_IN_RANGE_RESULT;
            }
        }
    }
}
