/*
 * Checks which Explore More rows show for each login state. Logged out, Settings and tracking are
 * hidden and Feedback leads to login. An engineer sees both rows, and a customer sees Settings
 * only, with Feedback opening the feedback form.
 */
package valleren.skyward.valleren;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExploreMoreTest extends WithService {
    @Test
    public void rowsFollowLoginStateAndUserType() {
        String screen = user.tap("Explore More").screen();
        assertFalse(screen, screen.contains("Settings") || screen.contains("Track Service Requests"));
        assertTrue(user.tap("Feedback").current instanceof LoginActivity);

        // After logIn the chain can tap Explore More again, and the engineer now gets both rows.
        screen = user.logIn("engineer", "Engineer@123").tap("Explore More").screen();
        assertTrue(screen, screen.contains("Settings") && screen.contains("Track Service Requests"));
        assertTrue(user.tap("Track Service Requests").current instanceof TrackServicerequestActivity);
        assertTrue(user.back().tap("Settings").current instanceof SettingsActivity);
    }

    @Test
    public void customerSeesSettingsButNoTracking() {
        // Here the customer logs in by way of Service Requests rather than Feedback.
        String screen = user.tap("Service Requests").logIn("customer", "Customer@123").tap("Explore More").screen();
        assertTrue(screen, screen.contains("Settings") && !screen.contains("Track Service Requests"));
        assertTrue(user.tap("Feedback").current instanceof GeneralFeedbackActivity);
    }
}
