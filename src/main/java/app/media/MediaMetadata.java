/*
 * Holds descriptive fields for one media item. Every string starts empty and duration starts at
 * -1, so the getters never return null for untouched fields. Only mediaUrl and coverUrl have
 * setters, and both reject null.
 */
package app.media;

public final class MediaMetadata {
    private String title = "";
    private String artist = "";
    private String album = "";
    private String genre = "";
    private String url = "";
    private String coverUrl = "";
    private String mediaUrl = "";
    private long duration = -1;
    private String extra = "";
    /**
     * endTime and startTime have no initializer and no setter here, so they read 0.
     */
    private long endTime;
    private long startTime;

    public final String getAlbum() {
        return this.album;
    }

    public final String getGenre() {
        return this.genre;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getMediaUrl() {
        return this.mediaUrl;
    }

    public final String getCoverUrl() {
        return this.coverUrl;
    }

    public final String getArtist() {
        return this.artist;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final void setMediaUrl(String str) {
        // Rejecting null keeps the non-null state that the empty-string defaults establish.
        Checks.checkParameterNotNull(str, "<set-?>");
        this.mediaUrl = str;
    }

    public final void setCoverUrl(String str) {
        Checks.checkParameterNotNull(str, "<set-?>");
        this.coverUrl = str;
    }
}
