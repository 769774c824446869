/*
 * A shared singleton click listener whose handler does nothing; RingtoneFragment attaches it to
 * the secondary layout.
 */
package theapp.ringtone;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    private NoOpClickListener() {
    }

    @Override
    public final void onClick(View it) {
    }
}
