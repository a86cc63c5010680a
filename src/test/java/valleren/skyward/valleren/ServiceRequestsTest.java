/*
 * Exercises the service-request lists and details for a customer and for an engineer against the
 * stub service, and checks that neither the password nor the auth token ever reaches standard
 * output. Before each test, console output is redirected into log, and it is restored afterwards.
 * logIn records the password and the stored token that the after-check searches for. Helpers
 * search through the action bar SearchView, read the page counter and page through lists of two
 * pages.
 */
package valleren.skyward.valleren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.SearchView;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import valleren.skyward.valleren.Util.Utility;
import valleren.skyward.valleren.Util.preferances;

public class ServiceRequestsTest extends WithService {
    /**
     * Kept so the after-check can restore the real console before asserting.
     */
    private final PrintStream console = System.out;
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    /**
     * Set by logIn, which every test here calls before the after-check reads these fields.
     */
    private String password, token;

    @Before
    public void captureTheLog() {
        // Autoflush makes every println land in log before the check runs.
        System.setOut(new PrintStream(log, true));
    }

    @After
    public void neitherPasswordNorTokenIsLogged() {
        // Restored first so that System.out works again even if an assertion below fails.
        System.setOut(console);
        assertFalse(log.toString().contains(password));
        assertFalse(log.toString().contains(token));
    }

    private String logIn(String name, String password) {
        // Taps Service Requests, logs in, then taps it again to reach the list; a customer lands
        // on MyServiceRequestActivity and an engineer on TrackServicerequestActivity.
        String screen = user.tap("Service Requests").logIn(name, password).tap("Service Requests").screen();
        this.password = password;
        // The token is read from the app's preferences right after login, for the log check.
        token = preferances.getAuthenticationToken(user.current);
        return screen;
    }

    private String search(String text) {
        ((SearchView) shadowOf(user.current).getOptionsMenu().findItem(R.id.action_search).getActionView()).setQuery(text, false);
        return user.settle().screen();
    }

    private String page() {
        return user.view("txt_pagecount", TextView.class).getText().toString();
    }

    /** Next past the last page fails and stays on it; Previous then shows the page before it. */
    private void pageOnAndBack(String firstRow, String secondPageRow) {
        // The first page must hold firstRow; the second page must show secondPageRow.
        assertTrue(user.click("btn_next").screen().contains(secondPageRow));
        user.click("btn_next");
        assertEquals("No Record Found", user.toast());
        assertEquals("2", page());
        assertFalse(user.view("btn_next", android.view.View.class).isEnabled());
        assertTrue(user.click("btn_previous").screen().contains(firstRow));
        assertEquals("1", page());
    }

    @Test
    public void customerPagesSearchesOpensDocumentsClosesARequestAndRatesIt() throws Exception {
        String screen = logIn("customer", "Customer@123");
        assertTrue(screen, user.current instanceof MyServiceRequestActivity && screen.contains("SR1008") && !screen.contains("SR1007"));
        pageOnAndBack("SR1017", "SR1001");
        // The connection drops after one call while SR1016 opens, and no blocking dialog may
        // remain.
        user.offlineAfter(1).tap("SR1016");
        assertFalse(user.blocked());
        // online(true) brings the connection back before returning to the list.
        user.online(true).back();
        screen = search("SR1002");
        assertTrue(screen, screen.contains("SR1002") && !screen.contains("SR1017"));
        assertFalse(search("SR").contains("SR1017"));
        // An empty query brings back the unfiltered first page with SR1017.
        assertTrue(search("").contains("SR1017"));

        screen = user.tap("SR1017").screen();
        // SR1017's detail fields from the stub, from the request number to the resolution remark.
        for (String field : new String[]{"SR1017", "25 Mar 2025", "Screw Compressor", "SC-37-20629", "Breakdown", "15 May 2023",
                "Machine trips on high temperature.", "Ravi Deshmukh", "Resolved", "Fault fixed and tested."})
            assertTrue(screen, screen.contains(field));
        ImageView invoice = user.view("img_invoice", ImageView.class);
        // The invoice is a PDF, so it shows the bgpdf picture, compared pixel by pixel with
        // sameAs.
        assertTrue(((BitmapDrawable) invoice.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeResource(invoice.getResources(), R.drawable.bgpdf)));
        // Each thumbnail opens ViewrequestdocActivity, whose WebView loads the matching file; back
        // returns for the next one.
        String[][] documents = {{"img_product", "compressor.png"}, {"img_warranty", "warranty.png"}, {"img_invoice", "document.pdf"}};
        for (String[] document : documents) {
            user.click(document[0]);
            assertTrue(user.current instanceof ViewrequestdocActivity);
            assertTrue(shadowOf(user.view("webview", WebView.class)).getLastLoadedUrl().contains(document[1]));
            user.back();
        }

        // Closing with four stars and text returns to the list, where SR1017 is gone and SR1016
        // heads it.
        user.tap("Close Request").click("rl_star4").type("edt_feedback", "Great service").tap("Submit");
        screen = user.screen();
        assertTrue(screen, user.current instanceof MyServiceRequestActivity && screen.contains("SR1016") && !screen.contains("SR1017"));
        // Reads request 17 straight from the stub over SOAP with the app's own token, proving the
        // close was stored with status ID 9, the feedback text and rating 4.
        SoapObject call = new SoapObject("http://tempuri.org/", Utility.GET_SERVICEREQUESTDETAILBYID);
        call.addProperty("Token", preferances.getAuthenticationToken(user.current));
        call.addProperty("ID", 17);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(call);
        new HttpTransportSE(Utility.URL).call("http://tempuri.org/" + Utility.GET_SERVICEREQUESTDETAILBYID, envelope);
        String saved = envelope.bodyIn.toString();
        assertTrue(saved, saved.contains("TicketStatusID=9;") && saved.contains("FeedbackText=Great service;") && saved.contains("FeedbackRating=4;"));
    }

    @Test
    public void engineerPagesAndSearchesEachTabAndUpdatesAnOpenRequest() {
        String screen = logIn("engineer", "Engineer@123");
        assertTrue(screen, user.current instanceof TrackServicerequestActivity && screen.contains("SR1008") && !screen.contains("SR1007"));
        // For the engineer the second page of open requests starts at SR1003.
        pageOnAndBack("SR1017", "SR1003");
        screen = search("SR1003");
        assertTrue(screen, screen.contains("SR1003") && !screen.contains("SR1017"));

        screen = user.tap("Closed").screen();
        assertTrue(screen, screen.contains("SR1028") && screen.contains("SR1019") && !screen.contains("SR1018"));
        pageOnAndBack("SR1028", "SR1018");
        screen = search("SR1020");
        assertTrue(screen, screen.contains("SR1020") && !screen.contains("SR1028"));
        screen = user.tap("SR1020").screen();
        // A closed request shows no Update button.
        assertTrue(screen, user.current instanceof ServiceRequestDetailsActivity && screen.contains("Closed") && !screen.contains("Update"));

        // On Hold and then Resolved are chosen, so the last choice is the one saved along with the
        // remarks.
        screen = user.back().tap("SR1012").tap("On Hold").tap("Resolved").type("sd_edtremarks", "Valve replaced").tap("Update").screen();
        assertEquals("Service Request updated sucessfully!", user.toast());
        // The regex requires "  Resolved" on the third line after SR1012 within that row.
        assertTrue(screen, user.current instanceof TrackServicerequestActivity && screen.matches("(?s).*SR1012\n.*\n.*\n  Resolved\n.*"));
        screen = user.tap("SR1012").screen();
        assertTrue(screen, screen.contains("Valve replaced") && !screen.contains("Update"));
    }

    @Test
    public void repliesArrivingOfflineLeaveNoDialogUpAndSearchingGoesOn() {
        logIn("engineer", "Engineer@123");
        for (int calls = 1; calls <= 2; calls++) { // the request's details, then the statuses
            // offlineAfter(calls) cuts the connection after that many calls, so each round makes a
            // different call of the details screen fail.
            user.offlineAfter(calls).tap("SR1012");
            assertTrue(user.current instanceof ServiceRequestDetailsActivity);
            assertFalse("offline after " + calls, user.blocked());
            user.online(true).back();
        }
        // A search with the connection down shows the toast; once back online, searching works
        // again.
        user.offlineAfter(1);
        search("SR1003");
        assertEquals("Please Check your Internet Connection", user.toast());
        user.online(true);
        assertTrue(search("SR1005").contains("SR1005"));
    }
}
