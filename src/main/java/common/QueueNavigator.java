/*
 * Singleton that passes a chosen queue item to the activity's RingtoneViewModel and, for
 * ringtones, asks the activity's controller to open the ringtone screen.
 */
package common;

import androidx.lifecycle.ViewModelProvider;

import com.funnyringtones.funny.sms.ringtones.R;

import a.a.theapp.MediaItem;
import app.media.ViewModelFactories;
import media.RingtoneViewModel;

import java.util.List;

public final class QueueNavigator {
    public static final QueueNavigator INSTANCE = new QueueNavigator();

    private QueueNavigator() {
    }

    /** Selects items[index] for the ringtone screen and, for a ringtone (type 2), opens that screen. */
    public final void open(BaseActivity activity, List<MediaItem> items, int index) {
        MediaItem item = items.get(index);
        // The provider is scoped to the activity, so later calls on the same activity reach the
        // same RingtoneViewModel and its selection.
        new ViewModelProvider(activity, ViewModelFactories.INSTANCE.provideFactory(activity)).get(RingtoneViewModel.class).select(item);
        if (item.getType() == 2) {
            // Items of any other type are selected but no screen is opened.
            activity.getController().navigate(R.id.ringtone_screen, null);
        }
    }
}
