package unnamed;

import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void stopServer() {
        AppRunner.stopServer();
    }

    @Test
    public void rightPasswordReachesTheMainMenu() throws Exception {
        assertNotNull(AppRunner.login("alice", "Alice1234"));
    }
}
