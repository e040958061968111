/*
 * Starts the app under Robolectric and checks that a LoginScreen appears with a non-null label.
 */
package unnamed;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTheLoginScreen() throws Exception {
        AppRunner.start();
        assertNotNull(AppRunner.waitFor(LoginScreen.class).getLabel());
    }
}
