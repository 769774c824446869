/*
 * A second do-nothing singleton click listener, which RingtoneFragment attaches to the tertiary
 * layout.
 */
package theapp.ringtone;

import android.view.View;

final class NoOpClickListenerTwo implements View.OnClickListener {
    public static final NoOpClickListenerTwo INSTANCE = new NoOpClickListenerTwo();

    private NoOpClickListenerTwo() {
    }

    @Override
    public final void onClick(View it) {
    }
}
