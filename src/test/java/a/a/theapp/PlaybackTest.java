/*
 * Each test drives playback of "Laugh Track" on a paused main-looper clock. idleFor advances
 * simulated time, so preparation, the hour-long stream, scheduled errors and the sleep timer all
 * elapse instantly. Tests check the mini player and now-playing icons, the progress bar, the sleep
 * timer dialog, an item without media id, ending, failure, and switching items through
 * PlaybackController.
 */
package a.a.theapp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import com.funnyringtones.funny.sms.ringtones.R;

import common.PlaybackController;
import common.SessionFactory;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private MainActivity activity;

    /** Every test starts "Laugh Track" (an hour long, 0.5 s to prepare) from its row's action view. */
    @Before
    public void playLaughTrack() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 500));
        activity = TestServer.launch();
        playRow(1);
    }

    private void playRow(int position) {
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        // Waiting for row 2's holder ensures rows 0 to 2 are laid out. The click goes to the row's
        // action view, not the row, which would open the ringtone screen.
        TestServer.waitUntil(() -> list.findViewHolderForAdapterPosition(2) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_action).performClick();
        waitMs(0);
    }

    private void waitMs(long ms) {
        // With 0 this only runs tasks already due. Larger values move the clock forward and run
        // whatever falls due in between.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        waitMs(0);
    }

    private int image(int id) {
        // Returns the resource id the shown drawable was created from, so icons are compared by
        // id.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int progress() {
        return activity.findViewById(R.id.mini_progress_bar).getVisibility();
    }

    /**
     * The dialog offers 12 choices. The timer test shows that index 0 clears the timer, 1 sets 15
     * minutes and 2 sets 30.
     */
    private void chooseTimer(int index) {
        click(R.id.sleep_timer_layout);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView choices = DialogListExtKt.getRecyclerView(dialog);
        assertEquals(12, choices.getAdapter().getItemCount());
        choices.findViewHolderForAdapterPosition(index).itemView.performClick();
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        waitMs(0);
    }

    @Test
    public void actionViewPlaysInMiniPlayer() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mini_player_view).getVisibility());
        assertEquals("Laugh Track", text(R.id.mini_title_view));
        // Still inside the 500 ms preparation, the progress bar is visible and the button already
        // shows pause.
        assertEquals(View.VISIBLE, progress());
        assertEquals(R.drawable.ic_pause, image(R.id.mini_play_button));
        // Paused during preparation, the stream finishes preparing in the next 500 ms but does not
        // start, so the icon shows play.
        click(R.id.mini_play_button);
        waitMs(500);
        assertEquals(R.drawable.ic_play, image(R.id.mini_play_button));
        // Play on a prepared stream starts it at once, and the progress bar hides.
        click(R.id.mini_play_button);
        assertEquals(View.INVISIBLE, progress());
        TestServer.waitUntil(() -> ((ImageView) activity.findViewById(R.id.mini_art_view)).getDrawable() != null);
        click(R.id.mini_play_button);
        assertEquals(R.drawable.ic_play, image(R.id.mini_play_button));
        click(R.id.mini_play_button);
        assertEquals(R.drawable.ic_pause, image(R.id.mini_play_button));
        click(R.id.mini_player_view);
        assertEquals("Laugh Track", text(R.id.title_text_view));
    }

    @Test
    public void nowPlayingShowsTitleBlurredArtAndToggles() {
        // Lets preparation finish so that playback is running before the now-playing screen opens.
        waitMs(500);
        click(R.id.mini_player_view);
        assertEquals("Laugh Track", text(R.id.title_text_view));
        TestServer.waitUntil(() -> ((ImageView) activity.findViewById(R.id.background_image_view)).getDrawable() != null);
        assertEquals(R.drawable.exo_icon_pause, image(R.id.play_pause_button));
        click(R.id.play_pause_button);
        assertEquals(R.drawable.exo_icon_play, image(R.id.play_pause_button));
        click(R.id.play_pause_button);
        assertEquals(R.drawable.exo_icon_pause, image(R.id.play_pause_button));
    }

    @Test
    public void sleepTimerCountsDownPausesAndClears() {
        waitMs(500);
        click(R.id.mini_player_view);
        chooseTimer(1);
        assertEquals("15:00", text(R.id.timer_text_view));
        // After 1000 ms the timer drops one second. A further 899000 ms makes 900000 ms, exactly
        // 15 minutes, after which the text is cleared and playback is paused.
        waitMs(1000);
        assertEquals("14:59", text(R.id.timer_text_view));
        waitMs(899000);
        assertEquals("", text(R.id.timer_text_view));
        assertEquals(R.drawable.exo_icon_play, image(R.id.play_pause_button));
        click(R.id.play_pause_button);
        chooseTimer(2);
        assertEquals("30:00", text(R.id.timer_text_view));
        // Clearing the 30-minute timer is verified by letting 1800000 ms, 30 minutes, pass with
        // playback still running.
        chooseTimer(0);
        assertEquals("", text(R.id.timer_text_view));
        waitMs(1800000);
        assertEquals(R.drawable.exo_icon_pause, image(R.id.play_pause_button));
    }

    @Test
    public void playButtonsIgnoreAnItemWithoutMediaId() {
        // Opened before preparation ends. The stream played next comes with an empty Bundle, so
        // its metadata has no media id; both play buttons are then tapped and the pause icon must
        // remain.
        click(R.id.mini_player_view);
        SessionFactory.INSTANCE.getPlayer(SessionFactory.INSTANCE.createSession(activity))
                .onPlayFromUri(Uri.parse("http://127.0.0.1:8765/file/rt_meow.wav"), new Bundle());
        click(R.id.play_pause_button);
        click(R.id.mini_play_button);
        assertEquals(R.drawable.exo_icon_pause, image(R.id.play_pause_button));
    }

    @Test
    public void endedPlaybackShowsPlayAndPlaysAgain() {
        click(R.id.mini_player_view);
        assertEquals(R.drawable.exo_icon_pause, image(R.id.play_pause_button));
        // 3600500 ms is the 500 ms preparation plus the 3600000 ms stream, so playback ends and
        // both buttons show play. Play then starts the ended stream again.
        waitMs(3600500);
        assertEquals(R.drawable.exo_icon_play, image(R.id.play_pause_button));
        assertEquals(R.drawable.ic_play, image(R.id.mini_play_button));
        click(R.id.play_pause_button);
        assertEquals(R.drawable.ic_pause, image(R.id.mini_play_button));
    }

    @Test
    public void failedStreamShowsPlayWithoutProgress() {
        // No preparation delay, and an error with what 1 and extra 0 is scheduled 100 ms into the
        // stream; waitMs(200) moves past it.
        ShadowMediaPlayer.MediaInfo failing = new ShadowMediaPlayer.MediaInfo(3600000, 0);
        failing.scheduleErrorAtOffset(100, 1, 0);
        ShadowMediaPlayer.setMediaInfoProvider(source -> failing);
        playRow(2);
        waitMs(200);
        assertEquals("Cat Meow", text(R.id.mini_title_view));
        assertEquals(R.drawable.ic_play, image(R.id.mini_play_button));
        assertEquals(View.INVISIBLE, progress());
    }

    @Test
    public void currentItemPausesOnlyWhenAllowedAndAnotherStarts() {
        PlaybackController controller = activity.getController();
        waitMs(500);
        // With false, the item already playing keeps playing: the pause icon stays and no new
        // preparation shows progress.
        controller.playMediaId("rt_laugh", false);
        waitMs(0);
        assertEquals(R.drawable.ic_pause, image(R.id.mini_play_button));
        assertEquals(View.INVISIBLE, progress());
        playRow(2);
        assertEquals("Cat Meow", text(R.id.mini_title_view));
        // With another item current, true switches back to rt_laugh. It can be found by id because
        // it was played from its URI earlier, and the 500 ms preparation shows the progress bar.
        controller.playMediaId("rt_laugh", true);
        waitMs(0);
        assertEquals("Laugh Track", text(R.id.mini_title_view));
        assertEquals(View.VISIBLE, progress());
    }
}
