package app.media;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import a.a.theapp.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One media id's section from the Catalog. items holds the latest list until the screen has added
 * it (onItemsDelivered), so a list is added once.
 */
public final class PlaylistViewModel extends ViewModel {
    private final Context context;
    private final String mediaId;
    private final MutableLiveData<List<MediaItem>> items = new MutableLiveData<>();
    private final MutableLiveData<Exception> errors = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    private Catalog.Section section;

    public PlaylistViewModel(Context context, String mediaId) {
        this.context = context;
        this.mediaId = mediaId;
        load(false);
    }

    /** Loads the section; refresh is true when the list asks again (pull to refresh). */
    public final void load(boolean refresh) {
        loading.setValue(true);
        Catalog.INSTANCE.loadSection(context, mediaId, new Catalog.SectionCallback() {
            @Override
            public void onSection(Catalog.Section result, Exception error) {
                if (error != null) {
                    errors.setValue(error);
                } else {
                    section = result;
                    items.setValue(result.getItems());
                }
                loading.setValue(false);
            }
        });
    }

    public final void onItemsDelivered() {
        items.setValue(new ArrayList<MediaItem>());
    }

    public final LiveData<List<MediaItem>> getItems() {
        return items;
    }

    public final LiveData<Exception> getErrors() {
        return errors;
    }

    public final LiveData<Boolean> getLoading() {
        return loading;
    }

    public final Catalog.Section getSection() {
        return section;
    }
}
