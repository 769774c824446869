/*
 * Shows the current item of a player: its title, a blurred copy of its display icon as background,
 * a play or pause icon and the time left on the sleep timer. The PlayerViewModel comes lazily from
 * the activity's ViewModelStore, built by a factory from ViewModelFactories, and is first resolved
 * in onViewCreated while the fragment is attached. onViewCreated subscribes to metadata, playback
 * state and SleepTimer's remaining time with the view lifecycle owner and wires two clicks.
 * onDestroyView removes the metadata and timer observers before clearing the view cache.
 */
package a.a.theapp.a.nowplaying;

import app.sleep.SleepTimer;
import a.a.theapp.ViewIds;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.PlayerViewModel;
import android.net.Uri;
import app.media.ViewModelFactories;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.list.DialogSingleChoiceExtKt;

import jp.wasabeef.blurry.Blurry;

import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;

import java.util.HashMap;
import java.util.List;

public final class NowPlayingFragment extends Fragment {
   /**
    * Resolved on the first getValue; both ViewModelStoreProvider and DefaultFactoryProvider call
    * require methods, so the first access must happen while the fragment is attached.
    */
   private final Lazy viewModel$delegate;
   /**
    * Maps boxed view ids to views found under getView() and is valid for one view hierarchy only.
    */
   private HashMap _$_findViewCache;

   public NowPlayingFragment() {
      NowPlayingFragment.DefaultFactoryProvider factory = new NowPlayingFragment.DefaultFactoryProvider();
      this.viewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy((Fragment)this, Reflection.getOrCreateKotlinClass(PlayerViewModel.class), (Function0)(new ViewModelStoreProvider(this)), (Function0)factory);
   }

   public void _$_clearFindViewByIdCache() {
      HashMap cache = this._$_findViewCache;
      if(cache != null) {
         cache.clear();
      }

   }

   /**
    * Returns the cached view when there is one; otherwise it searches the current root and stores
    * the result, or returns null without storing when there is no root yet.
    */
   public View _$_findCachedViewById(int id) {
      if(this._$_findViewCache == null) {
         this._$_findViewCache = new HashMap();
      }

      View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
      if(view == null) {
         View root = this.getView();
         if(root != null) {
            view = root.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
         } else {
            view = null;
         }
      }

      return view;
   }

   /**
    * Callers get the instance held in the activity's store, so anything else using that store sees
    * the same metadata and playback state.
    */
   protected final PlayerViewModel getViewModel() {
      Lazy delegate = this.viewModel$delegate;
      return (PlayerViewModel)delegate.getValue();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      // Passing false leaves attaching the view to the fragment machinery instead of adding it to
      // container here.
      return inflater.inflate(com.funnyringtones.funny.sms.ringtones.R.layout.fragment_now_playing, container, false);
   }

   @Override
   public void onDestroyView() {
      // Removal runs before super.onDestroyView, while the view lifecycle owner used to register
      // is still available.
      this.getViewModel().getMetadata().removeObservers(this.getViewLifecycleOwner());
      SleepTimer.INSTANCE.getRemaining().removeObservers(this.getViewLifecycleOwner());
      super.onDestroyView();
      this._$_clearFindViewByIdCache();
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      this.getViewModel().getMetadata().observe(this.getViewLifecycleOwner(), (Observer)(new Observer<MediaMetadataCompat>() {
         @Override
         public final void onChanged(MediaMetadataCompat it) {
            Intrinsics.checkNotNullExpressionValue(it, "it");
            // Metadata with a null or empty MEDIA_ID is skipped entirely, leaving the previous
            // title and background in place.
            String mediaId = it.getString("android.media.metadata.MEDIA_ID");
            int isEmpty = 1;
            if(mediaId != null && mediaId.length() != 0) {
               isEmpty = 0;
            }

            if(isEmpty != 0) {
               return;
            }

            String scheme = Uri.parse(it.getString("android.media.metadata.DISPLAY_ICON_URI")).getScheme();
            boolean hasScheme;
            if(scheme != null) {
               if(scheme.length() > 0) {
                  hasScheme = true;
               } else {
                  hasScheme = false;
               }

               if(hasScheme) {
                  Glide.with(NowPlayingFragment.this).asBitmap().load(Uri.parse(it.getString("android.media.metadata.DISPLAY_ICON_URI"))).into(new CustomTarget<Bitmap>() {
                     @Override
                     public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        Intrinsics.checkNotNullParameter(resource, "resource");
                        // The loaded bitmap is blurred with radius 2 and sampling 1 and drawn into
                        // the background image view.
                        Blurry.Composer composer = Blurry.with(NowPlayingFragment.this.requireContext()).radius(2);
                        composer.sampling(1).from(resource).into((ImageView)NowPlayingFragment.this._$_findCachedViewById(ViewIds.backgroundImageView));
                     }

                     @Override
                     public void onLoadCleared(Drawable placeholder) {
                     }
                  });
               }
            }

            // The title is set whether or not an icon was loaded; a missing title view fails the
            // null check instead of being skipped.
            TextView titleView = (TextView)NowPlayingFragment.this._$_findCachedViewById(ViewIds.titleTextView);
            Intrinsics.checkNotNullExpressionValue(titleView, "title_text_view");
            titleView.setText((CharSequence)it.getString("android.media.metadata.TITLE"));
         }

      }));
      this.getViewModel().getPlaybackState().observe(this.getViewLifecycleOwner(), (Observer)(new Observer<PlaybackStateCompat>() {
         @Override
         public final void onChanged(PlaybackStateCompat it) {
            boolean isPlaying;
            // Only states 3 and 6 count as playing and show the pause icon; any other state shows
            // the play icon.
            if(it.getState() != 6 && it.getState() != 3) {
               isPlaying = false;
            } else {
               isPlaying = true;
            }

            if(isPlaying) {
               ((ImageView)NowPlayingFragment.this._$_findCachedViewById(ViewIds.playPauseButton)).setImageResource(com.mopub.mobileads.R.drawable.exo_icon_pause);
            } else {
               ((ImageView)NowPlayingFragment.this._$_findCachedViewById(ViewIds.playPauseButton)).setImageResource(com.mopub.mobileads.R.drawable.exo_icon_play);
            }

         }
      }));
      ((ImageView)this._$_findCachedViewById(ViewIds.playPauseButton)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         // The button keeps no state of its own: each click hands the current MEDIA_ID to
         // playMediaId with true, and the icon changes only when the playback-state observer
         // fires.
         @Override
         public final void onClick(View it) {
            // Clicks do nothing until metadata has arrived, and nothing for metadata without a
            // MEDIA_ID.
            MediaMetadataCompat metadata = (MediaMetadataCompat)NowPlayingFragment.this.getViewModel().getMetadata().getValue();
            if(metadata != null) {
               PlayerViewModel viewModel = NowPlayingFragment.this.getViewModel();
               Intrinsics.checkNotNullExpressionValue(metadata, "it");
               String mediaId = metadata.getString("android.media.metadata.MEDIA_ID");
               if(mediaId != null) {
                  viewModel.playMediaId(mediaId, true);
               }
            }

         }
      }));
      ((ConstraintLayout)this._$_findCachedViewById(ViewIds.sleepTimerLayout)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         // The lists and the dialog are rebuilt on each click, and the OK and Cancel buttons get
         // no handlers of their own.
         @Override
         public final void onClick(View it) {
            // Sleep durations in milliseconds, matched by index with the labels below
            List time = CollectionsKt.listOf(new Long[]{Long.valueOf(0L), Long.valueOf(900000L), Long.valueOf(1800000L), Long.valueOf(3600000L), Long.valueOf(7200000L), Long.valueOf(10800000L), Long.valueOf(14400000L), Long.valueOf(18000000L), Long.valueOf(21600000L), Long.valueOf(25200000L), Long.valueOf(28800000L), Long.valueOf(32400000L)});
            // Labels line up with the durations by index, so index 1, "15 mins", selects 900000
            // ms, which is 15 × 60 × 1000.
            List myItems = CollectionsKt.listOf(new String[]{"No timer", "15 mins", "30 mins", "1 hour", "2 hours", "3 hours", "4 hours", "5 hours", "6 hours", "7 hours", "8 hours", "9 hours"});
            Context context = NowPlayingFragment.this.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            MaterialDialog dialog = new MaterialDialog(context, MaterialDialog.Companion.getDEFAULT_BEHAVIOR());
            // Choosing an entry runs SleepTimerSelectListener with its index, which picks the
            // duration at the same index.
            DialogSingleChoiceExtKt.listItemsSingleChoice(dialog, null, myItems, null, 2, true, -1, -1, new SleepTimerSelectListener(dialog, myItems, time));
            dialog.title(null, "Set sleep times");
            dialog.positiveButton(android.R.string.ok, null, null);
            dialog.negativeButton(android.R.string.cancel, null, null);
            dialog.show();
         }
      }));
      SleepTimer.INSTANCE.getRemaining().observe(this.getViewLifecycleOwner(), (Observer)(new Observer<Long>() {
         @Override
         public final void onChanged(Long time) {
            // A missing view is tolerated; a remaining time of zero or less blanks the label, and
            // otherwise SleepTimer supplies the text.
            TextView timerText = (TextView)NowPlayingFragment.this._$_findCachedViewById(ViewIds.timerTextView);
            if(timerText != null) {
               timerText.setText(time.longValue() <= 0L ? "" : SleepTimer.INSTANCE.getRemainingText());
            }
         }
      }));
   }

   /**
    * Runs when the view model is first created and returns a factory from ViewModelFactories for
    * the attached context.
    */
   final class DefaultFactoryProvider extends Lambda implements Function0 {
      @Override
      public final ViewModelProvider.Factory invoke() {
         ViewModelFactories factories = ViewModelFactories.INSTANCE;
         Context context = NowPlayingFragment.this.requireContext();
         Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
         return factories.create(context);
      }

      DefaultFactoryProvider() {
         super(0);
      }
   }
}
