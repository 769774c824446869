/*
 * Activity that only inflates the activity_flash layout when created; it has no further behavior.
 */
package a.a.theapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.funnyringtones.funny.sms.ringtones.R;

public final class FlashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_flash);
    }
}
