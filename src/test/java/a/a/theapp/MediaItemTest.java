/*
 * Checks MediaItem's nine-field value semantics. Null values for its object fields are rejected
 * with a message naming the parameter, while equals, hashCode and toString each change when any
 * single field changes.
 */
package a.a.theapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaItemTest {
    private static final Uri A = Uri.parse("http://h/a");

    /** An item whose field number f (1..9, 0 for none) is changed; v and u are the new values. */
    private static MediaItem item(int f, String v, Uri u) {
        // Field 5 turns browsable on and field 6 sets playbackRes to 7. v is used only for fields
        // 2, 3, 4 and 8, and u only for 7 and 9. item(0, ...) therefore ignores both, which is why
        // base below equals item(0, null, null).
        return new MediaItem(f == 1 ? 2 : 1, f == 2 ? v : "id", f == 3 ? v : "t", f == 4 ? v : "s",
                f == 5, f == 6 ? 7 : 0, f == 7 ? u : A, f == 8 ? v : "1:1", f == 9 ? u : A);
    }

    @Test
    public void nullsRejectedAndAllNineFieldsCount() {
        // Indexed by field number. Empty names skip field 1 and the primitive fields 5 and 6,
        // since only the object fields from 2 to 9 can be passed as null.
        String[] names = {"", "", "mediaId", "title", "subtitle", "", "", "albumArtUri", "albumArtRatio", "streamUri"};
        for (int f = 2; f < 10; f++) {
            if (!names[f].isEmpty()) {
                final int field = f;
                String msg = assertThrows(NullPointerException.class, () -> item(field, null, null)).getMessage();
                assertTrue(msg, msg.endsWith("parameter " + names[f]));
            }
        }

        MediaItem base = item(0, "x", Uri.parse("http://h/x"));
        assertEquals(base, item(0, null, null));
        assertEquals(base.hashCode(), item(0, null, null).hashCode());
        assertEquals("MediaItemData(type=1, mediaId=id, title=t, subtitle=s, browsable=false, playbackRes=0,"
                + " albumArtUri=http://h/a, albumArtRatio=1:1, streamUri=http://h/a)", base.toString());
        // For these particular values, each one-field change must alter equality, the hash and the
        // text together.
        for (int f = 1; f < 10; f++) {
            MediaItem other = item(f, "x", Uri.parse("http://h/x"));
            assertNotEquals(base, other);
            assertNotEquals(base.hashCode(), other.hashCode());
            assertNotEquals(base.toString(), other.toString());
        }
        // As the hashCode comment says: browsable alone moves the hash by 31^4.
        assertEquals(923521, item(5, "x", A).hashCode() - base.hashCode());
    }
}
