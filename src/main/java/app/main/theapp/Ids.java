/*
 * Constants for the ringtone screen's view ids: its title, cover and three action layouts.
 */
package app.main.theapp;

import com.funnyringtones.funny.sms.ringtones.R;

/** View ids of the ringtone screen. */
public final class Ids {
    public static final int text_view_title = R.id.text_view_title;
    public static final int image_view_cover = R.id.image_view_cover;
    public static final int layout_set_as = R.id.layout_set_as;
    public static final int layout_secondary = R.id.layout_secondary;
    public static final int layout_tertiary = R.id.layout_tertiary;

    private Ids() {
    }
}
