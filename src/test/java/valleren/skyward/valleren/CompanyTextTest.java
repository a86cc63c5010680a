/*
 * Drives the app from the dashboard through Explore More to the About, Privacy and Terms screens
 * and checks each one shows the service's text. A second test cuts the connection after one call
 * and checks that no blocking dialog remains and the connection toast appears.
 */
package valleren.skyward.valleren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CompanyTextTest extends WithService {
    @Test
    public void aboutPrivacyAndTermsShowTheServiceText() {
        String screen = user.tap("Explore More").tap("About Us").screen();
        assertTrue(screen, screen.contains("[web] About us We build compressors"));
        screen = user.back().tap("Privacy Policy").screen();
        assertTrue(screen, screen.contains("[web] Privacy policy We keep your contact details"));
        screen = user.back().tap("Terms and Conditions").screen();
        assertTrue(screen, screen.contains("[web] Terms and conditions Service is given"));
        // Each back returns to Explore More, so the next tap finds its row there; the last back
        // must land on ExploreMoreActivity.
        assertTrue(user.back().current instanceof ExploreMoreActivity);
    }

    @Test
    public void aReplyArrivingOfflineLeavesNoDialogUp() {
        user.tap("Explore More").offlineAfter(1).tap("About Us");
        assertFalse(user.blocked());
        assertEquals("Please Check your Internet Connection", user.toast());
    }
}
