/*
 * Covers tapping a row on the home list. A ringtone starts playing, its full-screen ringtone
 * screen opens with an ad request, and the screen events are logged. Full-screen screens hide the
 * bottom tabs, the mini player and the action bar, and going back restores them. A photo played
 * through PlaybackViewModel is tracked but opens no screen and does not replace the session's
 * item.
 */
package a.a.theapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.funnyringtones.funny.sms.ringtones.R;

import app.media.PlaybackViewModel;
import java.util.Collections;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class OpenItemTest {
    private MainActivity activity;

    @Before
    public void launch() {
        // Set before launch so that every MediaPlayer the app creates reports a 1000 ms stream
        // with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        activity = TestServer.launch();
    }

    /**
     * Waits for the three home rows. Position 1 is rt_laugh ("Laugh Track") and position 2 is "Cat
     * Meow", as the assertions below show.
     */
    private void tapRingtone(int position) {
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches a substring against every message logged under tag since the test began.
     */
    private boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.text_view_title)).getText().toString();
    }

    /**
     * Uses one visibility for both the tabs and the mini player, and expects the action bar to be
     * showing exactly when that visibility is VISIBLE.
     */
    private void assertChrome(int visibility) {
        assertEquals(visibility, activity.findViewById(R.id.bottom_nav).getVisibility());
        assertEquals(visibility, activity.findViewById(R.id.mini_player_view).getVisibility());
        assertEquals(visibility == View.VISIBLE, activity.getSupportActionBar().isShowing());
    }

    @Test
    public void tappingARingtonePlaysItAndOpensItsScreenWithAnAd() {
        tapRingtone(1);
        // Preparation and state changes arrive through the looper, so the test waits until the
        // controller reports PLAYING.
        TestServer.waitUntil(() -> activity.getController().getPlaybackState().getValue() != null
                && activity.getController().getPlaybackState().getValue().getState() == PlaybackStateCompat.STATE_PLAYING);
        MediaMetadataCompat playing = activity.getController().getMediaMetadata().getValue();
        assertEquals("rt_laugh", playing.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
        assertTrue(logged("InAppEvents", "id/ringtone_screen"));
        assertTrue(logged("Tracker", "showAd placement=0 id=rt_laugh"));
    }

    @Test
    public void ringtoneScreenShowsTheItemFullScreenAndBackShowsTheList() {
        tapRingtone(2);
        assertEquals("Cat Meow", title());
        ImageView cover = activity.findViewById(R.id.image_view_cover);
        TestServer.waitUntil(() -> cover.getDrawable() != null);
        assertChrome(View.GONE);
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertChrome(View.VISIBLE);
    }

    @Test
    public void nowPlayingIsFullScreenAndLogsItsScreen() {
        tapRingtone(1);
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        // Back from the ringtone screen shows the mini player again; tapping it opens the
        // now-playing screen.
        activity.findViewById(R.id.mini_player_view).performClick();
        idle();
        assertChrome(View.GONE);
        assertTrue(logged("InAppEvents", "EVENT_NEW_SCREEN {ad=false, displayName="
                + "com.funnyringtones.funny.sms.ringtones:id/now_playing_screen, "
                + "className=a.a.theapp.a.nowplaying.NowPlayingFragment}"));
    }

    @Test
    public void onlyRingtonesOpenPlayAndShowOnTheRingtoneScreen() {
        tapRingtone(1);
        // The number of screen events is counted before the photo plays; an equal count afterwards
        // shows that no screen was opened for it.
        int screens = ShadowLog.getLogsForTag("InAppEvents").size();
        MediaItem photo = new MediaItem(3, "ph_sea", "Sea", "Photo", false, 0,
                Uri.parse("http://127.0.0.1:8765/art/ph_sea.png"), "1:1", Uri.parse(""));
        ((PlaybackViewModel) activity.getController()).play(Collections.singletonList(photo), 0);
        idle();
        assertTrue(logged("Tracker", "id=ph_sea"));
        assertEquals(screens, ShadowLog.getLogsForTag("InAppEvents").size());
        // The ringtone screen and the session still show rt_laugh even though the tracker logged
        // the photo.
        assertEquals("Laugh Track", title());
        assertEquals("rt_laugh", activity.getController().getMediaMetadata().getValue()
                .getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
    }
}
