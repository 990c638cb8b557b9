package prilaren.com.nft.bean.template;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.context.AppContextHolder;

/** The template group the user prefers is saved in the default preferences and read back. */
@RunWith(RobolectricTestRunner.class)
public class TemplatePreferenceTest {

    @Test
    public void preferredGroupIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setAppContext(app);
        assertEquals(0, TemplatePreference.getPreferenceGroupId());

        TemplatePreference.savePreferenceGroupId(3);

        assertEquals(3, TemplatePreference.getPreferenceGroupId());
    }
}
