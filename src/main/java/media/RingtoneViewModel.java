package media;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import a.a.theapp.MediaItem;

/** The item the ringtone screen shows, shared through the activity's ViewModelStore. */
public final class RingtoneViewModel extends ViewModel {
    private final MutableLiveData<MediaItem> selectedItem = new MutableLiveData<>();

    public final LiveData<MediaItem> getSelectedItem() {
        return selectedItem;
    }

    public final void select(MediaItem item) {
        selectedItem.setValue(item);
    }
}
