/*
 * A screen that shows the currently selected audio item and lets the user set it as ringtone,
 * notification or alarm sound. It observes the selected item from an activity-scoped
 * RingtoneViewModel, keeps items of type 2 and shows their title and cover. Tapping the "set as"
 * layout opens a bottom-sheet menu. The chosen item goes to applySelection, which asks the shared
 * StoragePermission object for storage access and, on grant, starts SelectRingtone's fetch,
 * download and apply chain. Helper classes reach the private state through static accessors, and
 * pendingAction lets them resume work after the user returns from a settings screen.
 */
package theapp.ringtone;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.funnyringtones.funny.sms.ringtones.R;

import app.main.promo.PromoApi;
import app.main.theapp.Ids;
import a.a.theapp.MediaItem;
import app.media.ViewModelFactories;
import media.BottomSheet;
import media.BottomSheetListener;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;
import media.RingtoneViewModel;

import java.util.HashMap;

public final class RingtoneFragment extends Fragment {
    /**
     * A lazily created map from view id to View, cleared in onDestroyView so views from an old
     * hierarchy are not returned.
     */
    private HashMap viewCache;
    /**
     * The last type-2 item the view model delivered. It is null until the first such item arrives,
     * and until then menu selections do nothing.
     */
    private MediaItem mediaItem;
    /**
     * RingtoneResponseHandler sets this when a download starts.
     */
    private DownloadSaver downloadTask;
    /**
     * The store comes from the activity through ViewModelStoreProvider, so this view model is
     * shared with other fragments of the same activity.
     */
    private final Lazy viewModel$delegate;
    /**
     * A one-shot callback that onResume runs with the activity and then clears;
     * RequestWriteSettings sets it before opening the system settings screen.
     */
    private Function1 pendingAction;
    /**
     * The client SelectRingtone uses to request a playable URI for the item.
     */
    private PromoApi ringtoneApi;

    /**
     * Only the lazy is built here. The factory and store producers run on the first getViewModel
     * call, so their requireContext and requireActivity calls happen only once the fragment is
     * attached.
     */
    public RingtoneFragment() {
        // Supplies the factory for the activity-scoped view model
        final class FactoryProducer extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
            FactoryProducer() {
                super(0);
            }

            @Override
            public final ViewModelProvider.Factory invoke() {
                ViewModelFactories factories = ViewModelFactories.INSTANCE;
                Context context = RingtoneFragment.this.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                return factories.provideFactory(context);
            }
        }
        FactoryProducer factoryProducer = new FactoryProducer();
        viewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(RingtoneViewModel.class), new ViewModelStoreProvider(this), factoryProducer);
        ringtoneApi = new PromoApi();
    }

    /**
     * These static accessors let the callback classes in this package read and write the
     * fragment's private fields.
     */
    public static final void setDownloadTask(RingtoneFragment fragment, DownloadSaver task) {
        fragment.downloadTask = task;
    }

    public static final void setMediaItem(RingtoneFragment fragment, MediaItem item) {
        fragment.mediaItem = item;
    }

    public static final PromoApi getRingtoneApi(RingtoneFragment fragment) {
        return fragment.ringtoneApi;
    }

    private final RingtoneViewModel getViewModel() {
        return (RingtoneViewModel) this.viewModel$delegate.getValue();
    }

    /**
     * Finds a view under the fragment's root once and caches it by id. It returns null without
     * caching when the fragment has no view yet. A failed lookup stores null, which counts as a
     * miss, so the next call searches again.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_ringtone, container, false);
    }

    @Override
    public void onDestroyView() {
        // Observers are removed while the view lifecycle owner is still valid, before super tears
        // the view down; the cache is cleared afterwards.
        getViewModel().getSelectedItem().removeObservers(this.getViewLifecycleOwner());
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending action runs at most once. After the user returns from the write-settings
        // screen, WriteSettingsGranted gets the activity here, and then the field is cleared.
        if (this.pendingAction != null) {
            FragmentActivity activity = this.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            this.pendingAction.invoke(activity);
            this.pendingAction = null;
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Observing with the view lifecycle owner ties the observer to the view, not to the whole
        // fragment.
        getViewModel().getSelectedItem().observe(this.getViewLifecycleOwner(), new Observer<MediaItem>() {
            @Override
            public final void onChanged(MediaItem item) {
                // Only items of type 2 are stored and shown; any other type leaves the previous
                // item and the views as they were.
                if (item.getType() == 2) {
                    RingtoneFragment.setMediaItem(RingtoneFragment.this, item);
                    TextView title = (TextView) RingtoneFragment.this.getCachedView(Ids.text_view_title);
                    Intrinsics.checkNotNullExpressionValue(title, "text_view_title");
                    title.setText(item.getTitle());
                    // Glide loads the album art into the cover view, center-cropped.
                    RequestBuilder request = (RequestBuilder) Glide.with((ImageView) RingtoneFragment.this.getCachedView(Ids.image_view_cover)).load((Object) item.getAlbumArtUri()).centerCrop();
                    request.into((ImageView) RingtoneFragment.this.getCachedView(Ids.image_view_cover));
                }

            }
        });
        ((ConstraintLayout) this.getCachedView(Ids.layout_set_as)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View clicked) {
                FragmentActivity activity = RingtoneFragment.this.requireActivity();
                Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                // Each tap builds a new bottom sheet from the menu resource; only item selection
                // is acted on, while shown and dismissed events are ignored.
                BottomSheet sheet = new BottomSheet.Builder(activity).menu(R.menu.bottom_sheet_4_rt).listener(new BottomSheetListener() {
                    @Override
                    public void onSheetDismissed(BottomSheet bottomSheet, Object object, int dismissEvent) {
                        Intrinsics.checkNotNullParameter(bottomSheet, "bottomSheet");
                    }

                    @Override
                    public void onSheetShown(BottomSheet bottomSheet, Object object) {
                        Intrinsics.checkNotNullParameter(bottomSheet, "bottomSheet");
                    }

                    @Override
                    public void onSheetItemSelected(BottomSheet bottomSheet, MenuItem item, Object object) {
                        Intrinsics.checkNotNullParameter(bottomSheet, "bottomSheet");
                        Intrinsics.checkNotNullParameter(item, "item");
                        // The tapped layout view is passed on, not the sheet, and later anchors
                        // the snackbars.
                        View it = clicked;
                        Intrinsics.checkNotNullExpressionValue(it, "it");
                        RingtoneFragment.handleMenuClick(RingtoneFragment.this, item, it);
                    }
                }).build();
                sheet.show(RingtoneFragment.this.getParentFragmentManager(), sheet.getTag());
            }
        });
        ((ConstraintLayout) this.getCachedView(Ids.layout_secondary)).setOnClickListener(NoOpClickListener.INSTANCE);
        ((ConstraintLayout) this.getCachedView(Ids.layout_tertiary)).setOnClickListener(NoOpClickListenerTwo.INSTANCE);
    }

    /**
     * The entry point for the bottom-sheet listener, which forwards to the private applySelection.
     */
    public static final void handleMenuClick(final RingtoneFragment fragment, final MenuItem menuItem, final View view) {
        fragment.applySelection(menuItem, view);
    }

    public static final void setPendingAction(RingtoneFragment fragment, Function1 block) {
        fragment.pendingAction = block;
    }

    /**
     * Does nothing until an item with a stream URI is stored. Otherwise it sets two callbacks on
     * the shared StoragePermission singleton: SelectRingtone with the chosen menu id for a grant,
     * and StoragePermissionPrompt for a denial. It then asks the singleton to request storage
     * access if needed. The callbacks are set before each request so they carry this selection.
     */
    private final void applySelection(final MenuItem item, final View view) {
        MediaItem selectItem = this.mediaItem;
        if ((selectItem != null ? selectItem.getStreamUri() : null) == null) {
            return;
        }

        final StoragePermission manager = StoragePermission.INSTANCE;
        manager.setOnGranted(new SelectRingtone(this,
                selectItem,
                item.getItemId(),
                view));
        manager.setOnDenied(new StoragePermissionPrompt(this, view));
        FragmentActivity activity = this.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        manager.requestIfNeeded(activity);
    }
}
