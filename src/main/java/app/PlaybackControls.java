package app;

public final class PlaybackControls {
    private PlaybackControls() {
    }

    /** As common.PlaybackControls.playMediaId, for the Now Playing screen's view model. */
    public static void playMediaId$default(PlayerViewModel viewModel, String mediaId, boolean pauseAllowed, int mask, Object marker) {
        viewModel.playMediaId(mediaId, (mask & 2) != 0 || pauseAllowed);
    }
}
