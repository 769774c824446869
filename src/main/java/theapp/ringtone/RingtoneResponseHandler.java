/*
 * Handles the reply to SelectRingtone's play request. On an error it closes the progress HUD and
 * shows a retry dialog. Otherwise it starts a DownloadSaver on the returned URI, and the
 * DownloadCallback closes the HUD and applies the sound. The handler also carries the
 * SelectRingtone and the HUD that those later callbacks reach through it.
 */
package theapp.ringtone;

import androidx.fragment.app.FragmentActivity;

import com.kaopiz.kprogresshud.KProgressHUD;

import app.main.promo.PromoApi;
import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class RingtoneResponseHandler extends Lambda implements Function1 {
    final SelectRingtone selectRingtone;

    final KProgressHUD hud;

    RingtoneResponseHandler(SelectRingtone $selectRingtone, KProgressHUD $hud) {
        super(1);
        this.selectRingtone = $selectRingtone;
        this.hud = $hud;
    }

    public final void handleResponse(PromoApi.PromoResult response) {
        Intrinsics.checkNotNullParameter(response, "response");
        if (response.getError() != null) {
            this.hud.dismiss();
            FragmentActivity activity = this.selectRingtone.fragment.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            new MaterialDialog(activity, MaterialDialog.Companion.getDEFAULT_BEHAVIOR()).title(null, "Opps").message(null, "There's something wrong. Please try again!", null).positiveButton(null, "OK", null).show();
        } else {
            // getUri is read only when there is no error, and the task is stored on the fragment
            // after it starts.
            DownloadSaver dt = new DownloadSaver(response.getUri().toString(), this.selectRingtone.fragment.getContext(), new DownloadCallback(this));
            dt.start();
            RingtoneFragment.setDownloadTask(this.selectRingtone.fragment, dt);
            Unit unit = Unit.INSTANCE;
        }
    }

    @Override
    public Object invoke(Object value) {
        this.handleResponse((PromoApi.PromoResult) value);
        return Unit.INSTANCE;
    }
}
