/*
 * The grant callback for the storage permission request. It captures the fragment, the chosen
 * item, the menu id that picks ringtone, notification or alarm, and the view that anchors
 * snackbars. When invoked, it shows a non-cancelable spinning HUD at half dim and requests a
 * playable URI for the item's media id as a track. RingtoneResponseHandler receives the result and
 * carries this object and the HUD forward.
 */
package theapp.ringtone;

import android.view.View;

import com.kaopiz.kprogresshud.KProgressHUD;

import a.a.theapp.MediaItem;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class SelectRingtone extends Lambda implements Function1 {
    final RingtoneFragment fragment;

    final MediaItem mediaItem;

    /**
     * The menu item id chosen in the bottom sheet; DownloadCallback compares it with the
     * notification and ringtone ids.
     */
    final int select;

    final View view;

    SelectRingtone(RingtoneFragment $fragment, MediaItem $mediaItem, int $select, View $view) {
        super(1);
        this.fragment = $fragment;
        this.mediaItem = $mediaItem;
        this.select = $select;
        this.view = $view;
    }

    public final void fetchRingtone(StoragePermission it) {
        Intrinsics.checkNotNullParameter(it, "it");
        KProgressHUD hud = KProgressHUD.create(this.fragment.getContext()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel((String) "Please wait").setCancellable(false).setAnimationSpeed(1).setDimAmount(0.5F).show();
        RingtoneFragment.getRingtoneApi(this.fragment).requestPlay(
                this.mediaItem.getMediaId(),
                "TRACK",
                new RingtoneResponseHandler(this, hud));
    }

    @Override
    public Object invoke(Object value) {
        this.fetchRingtone((StoragePermission) value);
        return Unit.INSTANCE;
    }
}
