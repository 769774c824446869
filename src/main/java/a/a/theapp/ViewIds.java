/*
 * Constants that give the R.id values of the main screen, mini player, lists, Now Playing and
 * sleep timer a single place to be named from.
 */
package a.a.theapp;

import com.funnyringtones.funny.sms.ringtones.R;

/** View ids of the main screen, the lists and Now Playing. */
public final class ViewIds {
    public static final int bottomNav = R.id.bottom_nav;
    public static final int miniPlayerView = R.id.mini_player_view;
    public static final int miniPlayButton = R.id.mini_play_button;
    public static final int miniProgressBar = R.id.mini_progress_bar;
    public static final int miniArtView = R.id.mini_art_view;
    public static final int miniTitleView = R.id.mini_title_view;
    public static final int swipeRefreshLayout = R.id.swipeRefreshLayout;
    public static final int recycle_view = R.id.recycle_view;
    public static final int backgroundImageView = R.id.background_image_view;
    public static final int titleTextView = R.id.title_text_view;
    public static final int playPauseButton = R.id.play_pause_button;
    public static final int sleepTimerLayout = R.id.sleep_timer_layout;
    public static final int timerTextView = R.id.timer_text_view;

    /**
     * Holds constants only and cannot be instantiated.
     */
    private ViewIds() {
    }
}
