/*
 * Checks the star-and-text feedback forms. For a logged-in customer, Submit stays disabled until a
 * star and some text are given, and the stub stores both. Tapping a star shows the filled images
 * up to it and the empty ones after it.
 */
package valleren.skyward.valleren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;

import java.util.Map;

public class FeedbackTest extends WithService {
    @Test
    public void starsAndTextEnableSubmitAndTheServiceStoresIt() {
        user.tap("Service Requests").logIn("customer", "Customer@123").tap("Explore More").tap("Feedback");
        assertFalse(user.view("btn_submit", Button.class).isEnabled());
        user.tap("4 star").type("edt_feedback", "Quick service");
        assertTrue(user.view("btn_submit", Button.class).isEnabled());
        user.tap("Submit");
        assertEquals("Thank you for your Feedback!", user.toast());
        // service.rows reads what the stub stored; the number comes back as a Long, hence 4L.
        Map<String, Object> feedback = service.rows("generalFeedback").get(0);
        assertEquals(4L, feedback.get("Rating"));
        assertEquals("Quick service", feedback.get("Feedback"));
        assertTrue(user.current instanceof ExploreMoreActivity);
    }

    @Test
    public void tappingAStarFillsTheStarsUpToIt() {
        // Opened directly by intent with no login; after tapping 1 and then 3, exactly stars 1 to
        // 3 must be filled.
        user.open(new Intent(user.current, AddCustomerFeedbackActivity.class)).tap("1 star").tap("3 star");
        for (int star = 1; star <= 5; star++) {
            assertEquals("star " + star, star <= 3 ? View.VISIBLE : View.INVISIBLE,
                    user.view("star" + star + "_fill", View.class).getVisibility());
            // Each star has a fill view and an empty view, and they switch between VISIBLE and
            // INVISIBLE in opposite ways.
            assertEquals("star " + star + " empty", star <= 3 ? View.INVISIBLE : View.VISIBLE,
                    user.view("star" + star + "_empty", View.class).getVisibility());
        }
    }
}
