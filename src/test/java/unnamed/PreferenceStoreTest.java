/*
 * Writes a flag and a string through one PreferenceStore and reads them back through a second
 * store made on the same application, so the values must come from shared storage and not from the
 * first object's fields.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Test
    public void rememberMeAndCredentialsSurviveARestart() {
        PreferenceStore before = new PreferenceStore(RuntimeEnvironment.getApplication());
        before.putBoolean("rememberMe", true);
        before.putString("email", "anna@example.com");

        PreferenceStore after = new PreferenceStore(RuntimeEnvironment.getApplication());
        assertTrue(after.getBoolean("rememberMe"));
        assertEquals("anna@example.com", after.getString("email"));
        // the update prompt is offered until the user declines it
        assertTrue(after.getBoolean("newUpdate"));
    }
}
