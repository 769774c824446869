/*
 * Value object describing one media entry: its type, id, texts, browsable flag, playback resource,
 * and art and stream URIs. The constructor rejects its six reference arguments through
 * Checks.requireParam and stores every field once. equals, hashCode and toString all use the same
 * nine fields, and typeId exposes the type to the Typed interface.
 */
package a.a.theapp;

import android.net.Uri;

import common.Checks;
import kotlin.jvm.internal.DefaultConstructorMarker;
import common.Typed;

public final class MediaItem implements Typed {

    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }

    /**
     * Returned by both typeId and getType.
     */
    private final int type;
    private final String mediaId;
    private final String title;
    private final String subtitle;
    private final boolean browsable;
    /**
     * Not final, but only the constructor writes it in this class; it has no getter and only feeds
     * equals, hashCode and toString.
     */
    private int playbackRes;
    private final Uri albumArtUri;
    private final String albumArtRatio;
    private final Uri streamUri;
    public MediaItem(int type,
                     String mediaId,
                     String title,
                     String subtitle,
                     boolean browsable,
                     int playbackRes,
                     Uri albumArtUri,
                     String albumArtRatio,
                     Uri streamUri) {

        // Only the reference parameters are checked; type, browsable and playbackRes are
        // primitives and accept any value.
        Checks.requireParam(mediaId, "mediaId");
        Checks.requireParam(title, "title");
        Checks.requireParam(subtitle, "subtitle");
        Checks.requireParam(albumArtUri, "albumArtUri");
        Checks.requireParam(albumArtRatio, "albumArtRatio");
        Checks.requireParam(streamUri, "streamUri");

        this.type = type;
        this.mediaId = mediaId;
        this.title = title;
        this.subtitle = subtitle;
        this.browsable = browsable;
        this.playbackRes = playbackRes;
        this.albumArtUri = albumArtUri;
        this.albumArtRatio = albumArtRatio;
        this.streamUri = streamUri;
    }

    @Override
    public int typeId() {
        return type;
    }

    public final String getAlbumArtRatio() {
        return albumArtRatio;
    }

    public final Uri getAlbumArtUri() {
        return albumArtUri;
    }

    public final boolean isBrowsable() {
        return browsable;
    }

    public final String getMediaId() {
        return mediaId;
    }

    /**
     * The same reference gives true at once; null or any other type gives false; otherwise all
     * nine fields must match, with references compared through Checks.equal.
     */
    @Override
    public boolean equals(Object obj) {

        if (this != obj) {
            if (obj instanceof MediaItem) {
                MediaItem mediaItem = (MediaItem) obj;
                if (type == mediaItem.type &&
                        Checks.equal(mediaId, mediaItem.mediaId) &&
                        Checks.equal(title, mediaItem.title) &&
                        Checks.equal(subtitle, mediaItem.subtitle) &&
                        browsable == mediaItem.browsable &&
                        playbackRes == mediaItem.playbackRes &&
                        Checks.equal(albumArtUri, mediaItem.albumArtUri) &&
                        Checks.equal(albumArtRatio, mediaItem.albumArtRatio) &&
                        Checks.equal(streamUri, mediaItem.streamUri)) {

                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    public final Uri getStreamUri() {
        return streamUri;
    }

    public final String getTitle() {
        return title;
    }

    public final int getType() {
        return type;
    }

    /**
     * Folds the fields in declaration order with multiplier 31, covering the same fields equals
     * compares, so equal items hash alike; the arithmetic wraps on int overflow.
     */
    @Override
    public int hashCode() {
        int i = type;
        i = (((i * 31
                + (mediaId != null ? mediaId.hashCode() : 0)) * 31

                + (title != null ? title.hashCode() : 0)) * 31

                + (subtitle != null ? subtitle.hashCode() : 0)) * 31;

        {
            int fired = browsable ? 1 : 0;
            // Browsable adds 1 or 0 here and is then multiplied by 31 four more times, so two
            // items differing only in this flag differ by 31^4 = 923521 (mod 2^32).
            i = (i + (fired != 0 ? 1 : 0)) * 31;
        }

        int i9 = (i + playbackRes) * 31;
        i = (i9 + (albumArtUri != null ? albumArtUri.hashCode() : 0)) * 31;

        i = (i + (albumArtRatio != null ? albumArtRatio.hashCode() : 0)) * 31;

        i = i + (streamUri != null ? streamUri.hashCode() : 0);

        return i;
    }

    @Override
    public String toString() {
        // The label reads MediaItemData rather than the class name, and the fields appear in
        // declaration order.
        return "MediaItemData(type=" + type
                + ", mediaId=" + mediaId
                + ", title=" + title
                + ", subtitle=" + subtitle
                + ", browsable=" + browsable
                + ", playbackRes=" + playbackRes
                + ", albumArtUri=" + albumArtUri
                + ", albumArtRatio=" + albumArtRatio
                + ", streamUri=" + streamUri
                + ")";
    }
}
