/*
 * Checks the product groups list, the detail screen of each group, the brochure download and the
 * quote request. The first group gets a brochure path in the stub before the list opens. A quote
 * needs a login; an empty requirement stores nothing, and a filled one is saved with the group's
 * ID.
 */
package valleren.skyward.valleren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

public class ProductsTest extends WithService {
    @Test
    public void productDetailsBrochureAndQuote() throws Exception {
        // Set before opening Products so that Screw Compressors has a brochure; the byte check
        // below reads this path from stubs/webservice/site/Uploads.
        service.rows("productGroups").get(0).put("BrocherFilePath", "~\\Uploads\\document.pdf");
        String screen = user.tap("Explore More").tap("Products").screen();
        assertTrue(screen, screen.contains("Screw Compressors") && screen.contains("Centrifugal Pumps") && screen.contains("Air Dryers"));
        screen = user.tap("Screw Compressors").screen();
        assertTrue(screen, screen.contains("Screw Compressors") && screen.contains("Oil-injected screw compressors from 5 to 250 kW."));

        screen = user.tap("Brochure").screen();
        // Cuts the saved path out of the screen text: 14 is the length of "Downloaded to ", and +4
        // keeps ".pdf".
        String path = screen.substring(screen.indexOf("Downloaded to ") + 14, screen.indexOf(".pdf") + 4);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/webservice/site/Uploads/document.pdf")), Files.readAllBytes(Paths.get(path)));
        // The file is named after the group title with its space removed: Screw Compressors gives
        // ScrewCompressors.pdf.
        assertTrue(path, path.endsWith("/ScrewCompressors.pdf"));

        // Logged out, Request a Quote leads to the login screen.
        assertTrue(user.back().tap("Request a Quote").current instanceof LoginActivity);
        user.logIn("customer", "Customer@123").tap("Explore More").tap("Products").tap("Air Dryers");
        // Air Dryers has no brochure, so its download button is GONE.
        assertEquals(View.GONE, user.view("pd_imgbtn_download", View.class).getVisibility());
        user.tap("Request a Quote").tap("Submit");
        // Submitting with an empty requirement stays on the form and stores no quote.
        assertTrue(user.current instanceof RequestquoteActivity && service.rows("quotes").isEmpty());
        user.type("rq_edt_requirement", "Two dryers for 500 cfm").tap("Submit");
        assertEquals("Request sent", user.toast());
        Map<String, Object> quote = service.rows("quotes").get(0);
        assertEquals("Two dryers for 500 cfm", quote.get("Requirement"));
        // Air Dryers is product group 3.
        assertEquals(3L, quote.get("ProductGroupID"));
        assertTrue(user.current instanceof ProductDetailsActivity);
    }
}
