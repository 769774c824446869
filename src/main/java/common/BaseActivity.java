/*
 * Any screen can get the activity-scoped PlaybackController. At creation the activity starts
 * observing that controller's navigation requests and passes each new request to the subclass's
 * handleRequest.
 */
package common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.media.PlaybackViewModel;
import app.media.ViewModelFactories;

/**
 * Gives its screens the one activity-scoped PlaybackController and hands each navigation request
 * of that controller to handleRequest.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public final PlaybackController getController() {
        // ViewModelProvider returns the existing model for this activity, so repeated calls share
        // one instance. The factory built on each call is used only the first time.
        return new ViewModelProvider(this, ViewModelFactories.INSTANCE.forPlayback(this)).get(PlaybackViewModel.class);
    }

    public abstract void handleRequest(NavRequest request);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The observer follows the activity's lifecycle. Because Event hands out its content only
        // once, a request delivered again after recreation yields null and is skipped.
        getController().getNavigationRequests().observe(this, new Observer<Event<NavRequest>>() {
            @Override
            public void onChanged(Event<NavRequest> event) {
                NavRequest request = event.getContent();
                if (request != null) {
                    handleRequest(request);
                }
            }
        });
    }
}
