/*
 * Walks the News and Events screen. The news tab shows first, without events; a news item opens
 * its details, and back returns to the tab still showing news. The Events tab shows each title
 * with its venue, an event opens when its description is tapped, and back returns to the Events
 * tab.
 */
package valleren.skyward.valleren;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NewsEventsTest extends WithService {
    @Test
    public void newsAndEventsOpenTheirDetailsAndBackReturnsToTheirTab() {
        String screen = user.tap("Explore More").tap("News and Events").screen();
        assertTrue(screen, screen.contains("Pump catalogue updated") && !screen.contains("Process Expo 2025"));

        screen = user.tap("Pump catalogue updated").screen();
        assertTrue(screen, user.current instanceof NewsDetailsActivity && screen.contains("full stainless range"));
        screen = user.back().screen();
        assertTrue(screen, user.current instanceof NewandEventsActivity && screen.contains("Service centre opens in Chennai"));

        screen = user.tap("Events").screen();
        // In the screen dump the title and the venue sit on consecutive lines.
        assertTrue(screen, screen.contains("Process Expo 2025\nPragati Maidan, New Delhi") && !screen.contains("Pump catalogue"));
        // The event row is tapped by its description text, not its title.
        screen = user.tap("Meet us at stall B12 and see the new compressor range running.").screen();
        assertTrue(screen, user.current instanceof EventsActivity && screen.contains("Process Expo 2025"));
        assertTrue(screen, screen.contains("12 Sep 2025") && screen.contains("15 Sep 2025") && screen.contains("Pragati Maidan, New Delhi"));
        screen = user.back().screen();
        assertTrue(screen, user.current instanceof NewandEventsActivity && screen.contains("Process Expo 2025"));
    }
}
