package app.media;

import java.io.IOException;

final class TsSeeker extends SearchSeeker {

    private static final int TS_PACKET_SIZE = 188;
    private static final int DEFAULT_MIN_TIMESTAMP_SEARCH_BYTES = 940;
    private static final long TIMESTAMP_SEARCH_BYTES = 112800L;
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
            PtsAdjuster timestampAdjuster, long durationUs, long streamLength, int pid) {
        super(
                new SearchSeeker.DefaultConverter(),
                new TimestampSearcher(pid, timestampAdjuster),
                durationUs,
                0L,
                durationUs + 1L,
                0L,
                streamLength,
                TS_PACKET_SIZE,
                DEFAULT_MIN_TIMESTAMP_SEARCH_BYTES);
    }

    private static final class TimestampSearcher implements SearchSeeker.Searcher {

        private final PtsAdjuster timestampAdjuster;
        private final int pid;
        private final ByteReader buffer;

        public TimestampSearcher(int pid, PtsAdjuster timestampAdjuster) {
            this.pid = pid;
            this.timestampAdjuster = timestampAdjuster;
            this.buffer = new ByteReader();
        }

        @Override
        public void onSeekFinished() {
            buffer.wrap(ByteArrays.EMPTY);
        }

        @Override
        public SearchSeeker.SearchResult search(
                ExtractorInput input, long targetTimestamp) throws IOException, InterruptedException {
            long inputPosition = input.getPosition();
            int limit = (int)Math.min(TIMESTAMP_SEARCH_BYTES, input.getLength() - inputPosition);
            buffer.resetTo(limit);
            input.peekFully(buffer.data, 0, limit);
            return searchForTimestamp(buffer, targetTimestamp, inputPosition);
        }

        private SearchSeeker.SearchResult searchForTimestamp(ByteReader packetBuffer, long targetTimestamp, long inputPosition) {
            int limit = packetBuffer.limit();
            long endOfLastPacketPosition = -1L;
            long startOfLastPacketPosition = -1L;
            long lastFramePositionUs = TIME_UNSET;

            while (packetBuffer.bytesLeft() >= TS_PACKET_SIZE) {
                int startOfPacket = TsPackets.findSyncByte(packetBuffer.data, packetBuffer.getPosition(), limit);
                int endOfPacket = startOfPacket + TS_PACKET_SIZE;
                if (endOfPacket > limit) {
                    break;
                }
                long pcrValue = TsPackets.readPcr(packetBuffer, startOfPacket, pid);
                if (pcrValue != TIME_UNSET) {
                    long pcrTimeUs = timestampAdjuster.adjust(pcrValue);
                    if (pcrTimeUs > targetTimestamp) {
                        if (lastFramePositionUs == TIME_UNSET) {
                            return SearchSeeker.SearchResult.overestimated(pcrTimeUs, inputPosition);
                        }
                        return SearchSeeker.SearchResult.targetFound(inputPosition + startOfLastPacketPosition);
                    }
                    if (100000L + pcrTimeUs > targetTimestamp) {
                        return SearchSeeker.SearchResult.targetFound(inputPosition + startOfPacket);
                    }
                    startOfLastPacketPosition = startOfPacket;
                    lastFramePositionUs = pcrTimeUs;
                }
                packetBuffer.setPosition(endOfPacket);
                endOfLastPacketPosition = endOfPacket;
            }

            if (lastFramePositionUs != TIME_UNSET) {
                return SearchSeeker.SearchResult.underestimated(lastFramePositionUs, inputPosition + endOfLastPacketPosition);
            } else {
                return SearchSeeker.SearchResult.NO_RESULT;
            }
        }
    }
}
