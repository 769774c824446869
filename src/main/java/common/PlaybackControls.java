package common;

public final class PlaybackControls {
    private PlaybackControls() {
    }

    /** The current item toggles between play and pause, another id starts; bit 2 of mask: pause allowed. */
    public static void playMediaId(PlaybackController controller, String mediaId, boolean pauseAllowed, int mask, Object marker) {
        controller.playMediaId(mediaId, (mask & 2) != 0 || pauseAllowed);
    }
}
