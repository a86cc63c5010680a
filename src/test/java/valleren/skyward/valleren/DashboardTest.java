/*
 * Launches the app without the stub service and checks that the launcher opens the dashboard with
 * its three rows.
 */
package valleren.skyward.valleren;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    @Test
    public void launcherOpensTheDashboardWithItsRows() {
        UserDriver user = new UserDriver().launch();
        String screen = user.screen();
        assertTrue(screen, user.current instanceof DashboardActivity);
        assertTrue(screen, screen.contains("Service Requests") && screen.contains("FAQ / Help") && screen.contains("Explore More"));
    }
}
