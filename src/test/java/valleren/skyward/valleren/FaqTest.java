/*
 * Checks that the FAQ screen shows a question only once and that tapping a question shows its
 * bulleted answer and hides it again.
 */
package valleren.skyward.valleren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FaqTest extends WithService {
    @Test
    public void questionsMergedAndTappingShowsAndHidesTheAnswer() {
        String screen = user.tap("FAQ / Help").screen();
        // Splitting with limit -1 keeps trailing empty pieces, so the number of pieces minus one
        // is the exact count of matches; 1 means the question appears once.
        assertEquals(screen, 1, screen.split("How do I raise a service request\\?", -1).length - 1);
        assertTrue(screen, screen.contains("When is a request closed?") && !screen.contains("Call or mail"));

        screen = user.tap("How do I raise a service request?").screen();
        assertTrue(screen, screen.contains("\u2022 Call or mail the service unit") && screen.contains("\u2022 Keep the model and serial number"));
        // Text outside the opened answer stays hidden.
        assertFalse(screen, screen.contains("You can then rate the service."));
        screen = user.tap("How do I raise a service request?").screen();
        assertFalse(screen, screen.contains("Call or mail"));
    }
}
