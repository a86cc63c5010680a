/*
 * Checks the Contact Us list against the stub service's data file, and checks what tapping a phone
 * number, an email or an address starts. Each test walks from the dashboard through Explore More.
 * Every intent the app starts is added to user.started, and last() returns the newest one, so each
 * assertion reads the intent the latest tap produced.
 */
package valleren.skyward.valleren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileReader;

public class ContactUsTest extends WithService {
    @Test
    public void contactUsListsTheContactsOfTheDataFile() throws Exception {
        String screen = user.tap("Explore More").tap("Contact Us").screen();
        // Reads the same JSON the stub serves, so every contact in the file must show its title
        // and address; adding a contact there needs no change here.
        JsonObject data = JsonParser.parseReader(new FileReader("stubs/webservice/data.json")).getAsJsonObject();
        for (JsonElement contact : data.getAsJsonArray("contacts")) {
            assertTrue(screen, screen.contains(contact.getAsJsonObject().get("UnitTitle").getAsString()));
            assertTrue(screen, screen.contains(contact.getAsJsonObject().get("FullAddress").getAsString()));
        }
    }

    @Test
    public void phoneDialsAfterThePermissionMailOpensAChooserAddressAMap() {
        user.tap("Explore More").tap("Contact Us").tap("+912026001234");
        // Tapping the number first asks for CALL_PHONE; the grant is both recorded on the
        // application and reported through onRequestPermissionsResult, and settle() runs before
        // the dial intent is read.
        ShadowActivity.PermissionsRequest asked = shadowOf(user.current).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        shadowOf(user.current.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        user.current.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        user.settle();
        assertEquals("tel:+912026001234", last().getDataString());

        user.tap("mumbai@example.com");
        // Mail goes through a chooser, so the mail intent itself is taken from EXTRA_INTENT and
        // its first EXTRA_EMAIL address is checked.
        Intent mail = last().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, last().getAction());
        assertEquals("mumbai@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        user.tap("Andheri East, Mumbai 400093");
        assertEquals(Intent.ACTION_VIEW, last().getAction());
        // The address is URL-encoded into a maps query: spaces become %20 and the comma %2C.
        assertTrue(last().getDataString(), last().getDataString().contains("maps?q=Andheri%20East%2C%20Mumbai%20400093"));
    }

    @Test
    public void emptyPhoneOrEmailSaysNotFound() {
        // The row at index 2 is the one whose phone and email are empty.
        ListView list = user.tap("Explore More").tap("Contact Us").view("co_lisview", ListView.class);
        // Counting started intents before the clicks proves that neither empty field starts
        // anything.
        int started = user.started.size();
        list.getChildAt(2).findViewById(R.id.li_txt_phone).performClick();
        assertEquals("Phone Number Not Found!", user.toast());
        list.getChildAt(2).findViewById(R.id.li_txt_email).performClick();
        assertEquals("Email Not Found!", user.settle().toast());
        assertEquals(started, user.started.size());
    }

    @Test
    public void aReplyArrivingOfflineLeavesNoDialogUp() {
        user.tap("Explore More").offlineAfter(1).tap("Contact Us");
        assertFalse(user.blocked());
        assertEquals("Please Check your Internet Connection", user.toast());
    }

    /**
     * Needs at least one started intent; an empty list makes get(-1) throw.
     */
    private Intent last() {
        return user.started.get(user.started.size() - 1);
    }
}
