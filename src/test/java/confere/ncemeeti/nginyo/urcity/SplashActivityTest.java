package confere.ncemeeti.nginyo.urcity;

import static org.junit.Assert.assertEquals;

import confere.ncemeeti.nginyo.urcity.subclasses.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void onCreateStoresTheNativeValuesAndTheServerAddress() {
        SplashActivity splash = AppHost.launch();
        PreferenceStore store = new PreferenceStore(splash);
        assertEquals("user_id", store.getUvalue());
        assertEquals("member_id", store.getUvalues());
        assertEquals("task_report", store.getOperName());
        assertEquals("hash", store.getParams());
        assertEquals("signature", store.getTxtAs());
        assertEquals("local-token", store.getSabc());
        assertEquals(splash.getString(R.string.server_url), store.getDecimal());
    }
}
