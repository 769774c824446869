/*
 * Builds the splash activity through Robolectric's full create, start and resume cycle and checks
 * that its title view reads "Program". No content server is started for this test.
 */
package a.a.theapp;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.funnyringtones.funny.sms.ringtones.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlashActivityTest {
    @Test
    public void splashShowsAppName() {
        FlashActivity activity = Robolectric.buildActivity(FlashActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.flash_title);
        assertEquals("Program", title.getText().toString());
    }
}
