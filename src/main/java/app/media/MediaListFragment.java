/*
 * Shows a grid of media items for one media id. The items come from a PlaylistViewModel scoped to
 * this fragment, and taps drive a PlaybackViewModel taken from the hosting activity's store.
 * onViewCreated resolves the media id from the MEDIA_ID argument or from getDefaultMediaId, then
 * wires swipe-to-refresh, the error, items and loading observers, and the RecyclerView. The
 * playlist model's factory reads that id, so the model must not be touched before onViewCreated
 * assigns it. Loaded batches are appended, which is why refreshItems empties the list before
 * reloading.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import a.a.theapp.MediaItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import androidx.fragment.app.FragmentViewModelLazyKt;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import a.a.theapp.ViewIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class MediaListFragment extends Fragment  {
    /**
     * Maps view ids to looked-up views for the current hierarchy. A stored null reads back as a
     * miss, so missing views are searched for again on each call.
     */
    private HashMap viewCache;
    /**
     * Used only when the arguments carry no MEDIA_ID string.
     */
    protected abstract String getDefaultMediaId();

    protected final PlaybackViewModel getPlaybackViewModel() {
        return (PlaybackViewModel) playbackViewModel.getValue();
    }

    /**
     * On first access this is resolved from the activity's ViewModelStore, so fragments in the
     * same activity get the same PlaybackViewModel.
     */
    private final Lazy playbackViewModel;
    /**
     * createAdapter runs once, on the first getAdapter call, and the click listeners are attached
     * then.
     */
    private final Lazy adapterLazy;
    /**
     * Resolved from this fragment's own store on first access. Its factory calls requireMediaId,
     * so it only works after onViewCreated has run.
     */
    private final Lazy playlistViewModel;

    protected final MediaAdapter getAdapter() {
        return (MediaAdapter) adapterLazy.getValue();
    }

    protected final PlaylistViewModel getPlaylistViewModel() {
        return (PlaylistViewModel) playlistViewModel.getValue();
    }

    private String mediaId;

    /**
     * Goes through Checks.throwUninitialized while mediaId is still null, which is the case until
     * onViewCreated assigns it.
     */
    private String requireMediaId() {
        String id = this.mediaId;
        if (id == null) {
            Checks.throwUninitialized("mediaId");
        }
        return id;
    }

    private final MediaAdapter createAdapter() {
        MediaAdapter adapter = new MediaAdapter();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, final int position) {
                Checks.checkParameterNotNull(adapter, "<anonymous parameter 0>");
                Checks.checkParameterNotNull(view, "<anonymous parameter 1>");
                // getActivity returns null when the fragment is not attached to an activity; the
                // tap is then ignored.
                final Activity context = MediaListFragment.this.getActivity();
                if (context != null) {
                    Checks.checkValueNotNull(context, "context");
                    // Taps arriving while the activity is finishing or destroyed start nothing.
                    if (!context.isFinishing() && !context.isDestroyed()) {
                        // Playback starts once the gate runs the action.
                        final class PlayAction extends Lambda implements Function0 {
                            PlayAction() {
                                super(0);
                            }

                            @Override
                            public Object invoke() {
                                playItem();
                                return Unit.INSTANCE;
                            }

                            public final void playItem() {
                                // Hands over the adapter's whole current list together with the
                                // tapped index; for example, tapping the third card passes
                                // position 2.
                                MediaListFragment.this.getPlaybackViewModel().play(MediaListFragment.this.getAdapter().getData(), position);
                            }
                        }
                        ActionGate.INSTANCE.runWithDefaults(context, new PlayAction());
                    }
                }
            }
        });
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Checks.checkParameterNotNull(adapter, "<anonymous parameter 0>");
                Checks.checkParameterNotNull(view, "<anonymous parameter 1>");
                // Child-view taps call select rather than play, and they skip the activity checks
                // and the ActionGate used by item taps.
                MediaListFragment.this.getPlaybackViewModel().select(MediaListFragment.this.getAdapter().getData(), position);
            }
        });
        return adapter;
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns null when the fragment has no view, for example before onCreateView or after
     * onDestroyView; callers null-check the cast result.
     */
    public View getViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            View findViewById = view2.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), findViewById);
            return findViewById;
        }
        return view;
    }


    /**
     * The constructor only declares the three lazies. requireContext and requireActivity would
     * fail before the fragment is attached, so the factories and stores are resolved on first
     * access instead.
     */
    public MediaListFragment() {
        final class AdapterProducer extends Lambda<MediaAdapter> implements Function0<MediaAdapter> {
            AdapterProducer() {
                super(0);
            }

            @Override
            public final MediaAdapter invoke() {
                return MediaListFragment.this.createAdapter();
            }
        }
        adapterLazy = LazyKt.lazy(new AdapterProducer());
        final class PlaylistFactoryProducer extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
            PlaylistFactoryProducer() {
                super(0);
            }

            @Override
            public final ViewModelProvider.Factory invoke() {
                ViewModelFactories factories = ViewModelFactories.INSTANCE;
                Context requireContext = MediaListFragment.this.requireContext();
                Checks.checkValueNotNull(requireContext, "requireContext()");
                // The playlist factory is keyed on the media id, so this must run after
                // onViewCreated.
                return factories.forPlaylist(requireContext, MediaListFragment.this.requireMediaId());
            }
        }
        PlaylistFactoryProducer playlistFactoryProducer = new PlaylistFactoryProducer();
        FragmentProducer fragmentProducer = new FragmentProducer(this);
        // FragmentProducer yields this fragment, so OwnerStoreProducer returns the fragment's own
        // store and the playlist model lives with this fragment.
        playlistViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(PlaylistViewModel.class), new OwnerStoreProducer(fragmentProducer), playlistFactoryProducer);
        final class PlaybackFactoryProducer extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
            PlaybackFactoryProducer() {
                super(0);
            }

            @Override
            public final ViewModelProvider.Factory invoke() {
                ViewModelFactories factories = ViewModelFactories.INSTANCE;
                Context requireContext = MediaListFragment.this.requireContext();
                Checks.checkValueNotNull(requireContext, "requireContext()");
                return factories.forPlayback(requireContext);
            }
        }
        PlaybackFactoryProducer playbackFactoryProducer = new PlaybackFactoryProducer();
        // Uses the same PlaybackViewModel class but the activity's store, so the instance survives
        // this fragment and is shared with its siblings.
        playbackViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(PlaybackViewModel.class), new ActivityStoreProducer(this), playbackFactoryProducer);
    }





    /**
     * The list is emptied first because the items observer appends with addData. Without this
     * step, reloaded items would follow the old ones as duplicates.
     */
    protected final void refreshItems() {
        getAdapter().setList(new ArrayList());
        getPlaylistViewModel().load(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Checks.checkParameterNotNull(inflater, "inflater");
        return inflater.inflate(com.funnyringtones.funny.sms.ringtones.R.layout.fragment_base_list, container, false);
    }

    @Override
    public void onDestroyView() {
        // Detaches the items and errors observers registered in onViewCreated. The loading
        // observer is left to LiveData, which removes it when the view lifecycle reaches
        // DESTROYED.
        getPlaylistViewModel().getItems().removeObservers(getViewLifecycleOwner());
        getPlaylistViewModel().getErrors().removeObservers(getViewLifecycleOwner());
        super.onDestroyView();
        // Runs after super so that a recreated view never gets views from the old hierarchy out of
        // the cache.
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        String str;
        Checks.checkParameterNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // Uses the default both when there are no arguments and when the arguments lack a MEDIA_ID
        // string.
        if (arguments == null || (str = arguments.getString("MEDIA_ID")) == null) {
            str = getDefaultMediaId();
        }
        // From here on requireMediaId succeeds, so the playlist model can be created.
        this.mediaId = str;
        ((SwipeRefreshLayout) getViewById(ViewIds.swipeRefreshLayout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // Posting to the main looper runs the refresh on a later main-thread turn rather
                // than inside the refresh callback itself.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public final void run() {
                        MediaListFragment.this.refreshItems();
                    }
                });
            }
        });
        // Playlist errors are observed but ErrorObserver ignores them, so failures show no
        // message.
        getPlaylistViewModel().getErrors().observe(getViewLifecycleOwner(), ErrorObserver.INSTANCE);
        // Two columns to start; each items update resets the count from the current section.
        final GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 2);
        getPlaylistViewModel().getItems().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object list) {
                onItemsChanged((List) list);
            }

            public final void onItemsChanged(List<MediaItem> it) {
                Catalog.Section section = MediaListFragment.this.getPlaylistViewModel().getSection();
                // For example, a section whose span count is 3 gives three columns. With no
                // section set, the grid stays at 2.
                layoutManager.setSpanCount(section != null ? section.getSpanCount() : 2);
                Checks.checkValueNotNull(it, "");
                // An empty batch changes nothing: no items are added and onItemsDelivered is not
                // called.
                if (!it.isEmpty()) {
                    MediaListFragment.this.getAdapter().addData(it);
                    MediaListFragment.this.getPlaylistViewModel().onItemsDelivered();
                }
            }
        });
        getPlaylistViewModel().getLoading().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean isLoading) {
                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) MediaListFragment.this.getViewById(ViewIds.swipeRefreshLayout);
                Checks.checkValueNotNull(swipeRefreshLayout, "swipeRefreshLayout");
                Checks.checkValueNotNull(isLoading, "");
                // Keeps the pull-to-refresh spinner in step with the view model's loading flag.
                swipeRefreshLayout.setRefreshing(isLoading.booleanValue());
            }
        });
        RecyclerView recycle_view = (RecyclerView) getViewById(ViewIds.recycle_view);
        Checks.checkValueNotNull(recycle_view, "recycle_view");
        recycle_view.setLayoutManager(layoutManager);
        RecyclerView recycle_view2 = (RecyclerView) getViewById(ViewIds.recycle_view);
        Checks.checkValueNotNull(recycle_view2, "recycle_view");
        // This getAdapter call is normally what first builds the adapter and its click listeners.
        recycle_view2.setAdapter(getAdapter());
    }

    /**
     * Shared observer for playlist errors that does nothing with them; one INSTANCE serves every
     * fragment.
     */
    static final class ErrorObserver<T> implements Observer<Exception> {
        public static final ErrorObserver INSTANCE = new ErrorObserver();

        ErrorObserver() {
        }

        @Override
        public final void onChanged(Exception exc) {
        }
    }

    // Supplies the hosting activity's store so the view model is shared across fragments.
    private static final class ActivityStoreProducer extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
        final Fragment fragment;

        ActivityStoreProducer(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public final ViewModelStore invoke() {
            // requireActivity throws IllegalStateException when the fragment is unattached. The
            // lazy calls this on first access, so that first access must happen while the fragment
            // is attached.
            ComponentActivity activity = fragment.requireActivity();
            Checks.checkExpressionNotNull(activity, "requireActivity()");
            ViewModelStore viewModelStore = activity.getViewModelStore();
            Checks.checkExpressionNotNull(viewModelStore, "requireActivity().viewModelStore");
            return viewModelStore;
        }
    }

    /**
     * Supplies this fragment as the store owner that OwnerStoreProducer asks for.
     */
    private static final class FragmentProducer extends Lambda<Fragment> implements Function0<Fragment> {
        final Fragment fragment;

        FragmentProducer(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public final Fragment invoke() {
            return fragment;
        }
    }

    private static final class OwnerStoreProducer extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
        final Function0 ownerProducer;

        OwnerStoreProducer(Function0 ownerProducer) {
            super(0);
            this.ownerProducer = ownerProducer;
        }

        @Override
        public final ViewModelStore invoke() {
            // The cast needs the producer to return a ViewModelStoreOwner; Fragment is one.
            ViewModelStore viewModelStore = ((ViewModelStoreOwner) ownerProducer.invoke()).getViewModelStore();
            Checks.checkExpressionNotNull(viewModelStore, "ownerProducer().viewModelStore");
            return viewModelStore;
        }
    }
}
