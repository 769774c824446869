/*
 * Checks ProviderBase's setup: before init both getConfig and getTitle throw
 * UninitializedPropertyAccessException, init keeps the given entry as the config, and the title is
 * the entry's title when it has one, else its name.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import i.b.ProviderConfigs;
import kotlin.UninitializedPropertyAccessException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProviderBaseTest {
    @Test
    public void initKeepsConfigAndTitleFallsBackToName() {
        // The anonymous subclass fills in five methods with false or empty bodies, so only init
        // and the two getters come from the base class.
        ProviderBase provider = new ProviderBase() {
            public boolean isReady() { return false; }
            public boolean isEnabled() { return false; }
            public boolean isSupported(Context context) { return false; }
            public void start() { }
            public boolean canHandle(Context context) { return false; }
        };
        assertThrows(UninitializedPropertyAccessException.class, provider::getConfig);
        assertThrows(UninitializedPropertyAccessException.class, provider::getTitle);

        Context context = RuntimeEnvironment.getApplication();
        ProviderConfigs.Entry entry = new ProviderConfigs.Entry("name", null);
        provider.init(context, entry);
        assertSame(entry, provider.getConfig());
        assertEquals("name", provider.getTitle());
        // A second init replaces the entry, so the title now follows its non-null second field
        // instead of the name.
        provider.init(context, new ProviderConfigs.Entry("name", "Title"));
        assertEquals("Title", provider.getTitle());
    }
}
