/*
 * Drives the app through account flows against a running web service, using the user and service
 * objects inherited from WithService. It taps and types on screen, then checks the current
 * activity, toasts, field errors, stored preferences and the service's mail log. FORM holds one
 * valid sign-up. fill handles the two fields that need more than typing: the designation picker
 * and the city suggestions. Several tests cut the network after a set number of calls to check
 * that no progress dialog is left blocking the screen.
 */
package valleren.skyward.valleren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import valleren.skyward.valleren.Util.preferances;

/** Sign up, verify, log in, forgotten and changed password, profile, settings, automatic logout. */
public class AccountTest extends WithService {
    /**
     * The same application context the app stores its preferences in, so the asserts read the
     * app's own session values.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** The suggestions a suggestion field shows for what was typed into it. */
    private List<String> suggestions(String field) {
        // Lists the adapter's items in order; an adapter with no items gives an empty list.
        ListAdapter adapter = user.view(field, AutoCompleteTextView.class).getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            shown.add(adapter.getItem(i).toString());
        return shown;
    }

    /** Types part of a name and picks the suggestion as a tap on the drop-down does. */
    private void pick(String field, String typed, String name) {
        AutoCompleteTextView view = user.view(field, AutoCompleteTextView.class);
        user.type(field, typed);
        // indexOf gives -1 for a name that is not suggested, which fails the assert with a message
        // naming both strings.
        int position = suggestions(field).indexOf(name);
        assertTrue(name + " not suggested for " + typed, position >= 0);
        // Sets the text and then calls the screen's own item listener with the suggestion's
        // position, as a tap on that row would.
        view.setText(name);
        view.getOnItemClickListener().onItemClick(null, view, position, position);
        user.settle();
    }

    private void fill(String field, String value) {
        // Designation is chosen from a list opened by clicking the field. The city must be picked
        // from suggestions, which fills state and country; every other field is typed.
        if (field.equals("reg_edt_designation")) {
            user.view(field, EditText.class).performClick();
            user.settle().tap(value);
        } else if (field.equals("reg_autotxt_city"))
            pick(field, value.substring(0, 2), value);
        else
            user.type(field, value);
    }

    /**
     * Rows follow the order in which the form reports errors.
     * signUpRefusesEachMissingFieldWithItsError expects the i-th error for the i-th row, so
     * reordering the rows breaks it.
     */
    private static final String[][] FORM = {{"reg_edt_firstname", "Neha"}, {"reg_edt_lastname", "Joshi"},
            {"reg_edt_password", "Neha@123"}, {"reg_edt_confirmpass", "Neha@123"}, {"reg_edt_mobileno", "9000000001"},
            {"reg_autotxt_companyname", "Sunrise Textiles"}, {"reg_edt_designation", "Technician"}, {"reg_edt_addr1", "1 Main St"},
            {"reg_autotxt_city", "Dubai"}, {"reg_edt_zipcode", "12345"}, {"reg_edt_email", "neha@example.com"}};

    private void signUp() {
        user.tap("Service Requests").tap("Sign up");
        for (String[] field : FORM)
            fill(field[0], field[1]);
        user.tap("Register");
    }

    private String lastMail(String to) throws Exception {
        // Scans the log from the end so the newest mail to that address wins, and returns empty
        // text when there is none.
        List<String> lines = Files.readAllLines(Paths.get("target/webservice-mail.log"));
        for (int i = lines.size() - 1; i >= 0; i--)
            if (lines.get(i).startsWith("MAIL to " + to + ": "))
                return lines.get(i);
        return "";
    }

    private String error(String field) {
        // String.valueOf turns a missing error into the text null, which matches no expected
        // message.
        return String.valueOf(user.view(field, EditText.class).getError());
    }


    @Test
    public void signUpSuggestsCitiesAndCompaniesAndOpensVerification() {
        // Typing ltd matches both companies without regard to case, listed in the adapter's order.
        user.tap("Service Requests").tap("Sign up").type("reg_autotxt_companyname", "ltd");
        assertEquals("[Acme Engineering Pvt Ltd, Coastal Foods Ltd]", suggestions("reg_autotxt_companyname").toString());
        for (String[] field : FORM)
            fill(field[0], field[1]);
        // After the full form, only Dubai is suggested, and picking it filled state and country
        // from the service.
        assertEquals("[Dubai]", suggestions("reg_autotxt_city").toString());
        String screen = user.screen();
        assertTrue(screen, screen.contains("[reg_edt_state] Dubai") && screen.contains("[reg_edt_country] United Arab Emirates"));
        user.tap("Register");
        assertTrue(user.screen(), user.current instanceof AccountVerificationActivity);
        // The email is saved at registration, before the account is verified.
        assertEquals("neha@example.com", preferances.getUserEmail(app));
    }

    @Test
    public void pickingACityOfflineLeavesNoDialogUp() {
        // The sign-up screen is reached online, and the network goes off before the city is
        // picked.
        user.tap("Service Requests").tap("Sign up").online(false);
        pick("reg_autotxt_city", "Du", "Dubai");
        assertFalse(user.blocked());
    }

    @Test
    public void signUpRefusesEachMissingFieldWithItsError() {
        user.tap("Service Requests").tap("Sign up");
        String[] errors = {"Please enter first name", "Please enter last name", "Please enter password", "Please enter confirm password",
                "Please enter mobile number", "Please enter company name", "Please select designation", "Please enter address line 1",
                "Please enter city", "Please enter zip code", "Please enter a valid email address"};
        // Each pass taps Register with field i empty and all earlier fields filled, checks the
        // error on field i, then fills it. For the confirm-password row, a mismatching value is
        // tried and cleared first, so the empty-field error still follows.
        for (int i = 0; i < FORM.length; i++) {
            if (FORM[i][0].equals("reg_edt_confirmpass")) {
                user.type("reg_edt_confirmpass", "Neha@124").tap("Register");
                assertEquals("Password and confirm password do not match", error("reg_edt_confirmpass"));
                user.type("reg_edt_confirmpass", "");
            }
            user.tap("Register");
            assertEquals(errors[i], error(FORM[i][0]));
            fill(FORM[i][0], FORM[i][1]);
        }
    }

    @Test
    public void theMailedCodeVerifiesTheAccountAfterAWrongOneAndAResend() throws Exception {
        signUp();
        // The first mail holds the sign-up code, and the resend must log a different line.
        String first = lastMail("neha@example.com");
        user.type("accverify_edt_verificationcode", "000000").tap("Verify");
        assertEquals("Invalid OTP. Check your email for Latest OTP.", user.toast());
        user.tap("Resend Code");
        String code = lastMail("neha@example.com");
        assertTrue(code, code.contains("verification code") && !code.equals(first));
        // The code is the last six characters of the mail line.
        user.type("accverify_edt_verificationcode", code.substring(code.length() - 6)).tap("Verify");
        assertTrue(user.screen(), user.current instanceof LoginActivity);
        user.logIn("neha@example.com", "Neha@123");
        assertTrue(user.screen(), user.current instanceof DashboardActivity);
    }

    @Test
    public void logInSavesTheSessionAndAWrongPasswordShowsTheServiceMessage() {
        user.tap("Service Requests");
        user.logIn("customer", "wrong");
        assertEquals("Invalid user name or password", user.toast());
        assertTrue(user.current instanceof LoginActivity);
        user.logIn("customer", "Customer@123");
        assertTrue(user.screen(), user.current instanceof DashboardActivity);
        assertEquals("login", preferances.getLoginStatus(app));
        assertEquals("1", preferances.getUserid(app));
        assertEquals("customer@example.com", preferances.getUserEmail(app));
        assertTrue(!preferances.getAuthenticationToken(app).isEmpty());
        // The stored password must not contain the plain password.
        assertFalse(preferances.getPassword(app).contains("Customer@123"));
    }

    @Test
    public void forgotPasswordMailsAKnownUserAndShowsTheServiceMessageForAnUnknownOne() throws Exception {
        user.tap("Service Requests").tap("Forgot password?").type("forgotpass_edt_username", "nobody@example.com").tap("Send Password");
        assertEquals("No account found for this user name or email", user.toast());
        user.type("forgotpass_edt_username", "customer@example.com").tap("Send Password");
        assertEquals("MAIL to customer@example.com: Your password is Customer@123", lastMail("customer@example.com"));
        assertTrue(user.screen(), user.current instanceof LoginActivity);
    }

    private void changePassword(String current, String fresh, String confirm) {
        user.type("changepwd_edt_currentpass", current).type("changepwd_edt_newpass", fresh).type("changepwd_edt_confirmpass", confirm).tap("Submit");
    }

    @Test
    public void changedPasswordLogsOutAndWorksAtLogin() {
        user.tap("Service Requests");
        user.logIn("customer", "Customer@123");
        user.tap("Explore More").tap("Settings").tap("Change Password");
        changePassword("Customer@123", "New@1234", "New@1234");
        assertTrue(user.screen(), user.current instanceof LoginActivity);
        assertEquals("logout", preferances.getLoginStatus(app));
        user.logIn("customer", "New@1234");
        assertTrue(user.screen(), user.current instanceof DashboardActivity);
    }

    @Test
    public void changePasswordChecksItsFieldsAndTheCurrentPassword() {
        user.tap("Service Requests");
        user.logIn("customer", "Customer@123");
        user.tap("Explore More").tap("Settings").tap("Change Password");
        // Each row gives current, new and confirm passwords, the field that must show the error,
        // and the message. Rows run in order on one screen, each overwriting all three fields. A
        // single-space new password counts as empty, while an inner space gets its own error.
        String[][] cases = {{"", "New@1234", "New@1234", "changepwd_edt_currentpass", "Please enter current password"},
                {"Customer@123", " ", "New@1234", "changepwd_edt_newpass", "Please enter new password"},
                {"Customer@123", "New@1234", "", "changepwd_edt_confirmpass", "Please enter confirm password"},
                {"Customer@123", "New @1234", "New @1234", "changepwd_edt_newpass", "Password must not contain spaces"},
                {"Customer@123", "Ab@1", "Ab@1", "changepwd_edt_newpass", "Password must be at least 6 characters long"},
                {"Customer@123", "New@1234", "New@12345", "changepwd_edt_newpass", "New password and confirm password do not match"}};
        for (String[] c : cases) {
            changePassword(c[0], c[1], c[2]);
            assertEquals(c[4], error(c[3]));
        }
        // All fields pass the local checks, so only the service refuses the wrong current
        // password, and the user stays on the screen.
        changePassword("bad", "New@1234", "New@1234");
        assertEquals("Old password is incorrect", user.toast());
        assertTrue(user.current instanceof ChangePasswordActivity);
    }

    @Test
    public void profileShowsTheServiceDataAndKeepsAChange() {
        user.tap("Service Requests");
        user.logIn("customer", "Customer@123");
        user.tap("Explore More").tap("Settings").tap("Update Profile");
        String screen = user.screen();
        for (String shown : new String[] {"[up_autotxt_city] Pune", "[up_edt_state] Maharashtra", "[up_edt_country] India",
                "[up_autotxt_companyname] Acme Engineering Pvt Ltd", "[up_edt_designation] Plant Manager"})
            assertTrue(screen, screen.contains(shown));
        user.type("up_edt_firstname", "Asha R").type("up_edt_email", "asha@example.com").type("up_autotxt_companyname", "Sunrise Textiles");
        user.click("up_edt_designation").tap("Technician");
        pick("up_autotxt_city", "ch", "Chennai");
        user.tap("Update");
        // The expected toast ends with a space, so the message must match exactly.
        assertEquals("Profile Updated successfully ", user.toast());
        screen = user.tap("Update Profile").screen();
        // The screen is reopened and the changed values, including Chennai's state, must show
        // again.
        for (String shown : new String[] {"[up_edt_firstname] Asha R", "[up_autotxt_city] Chennai", "[up_edt_state] Tamil Nadu",
                "[up_edt_email] asha@example.com", "[up_autotxt_companyname] Sunrise Textiles", "[up_edt_designation] Technician"})
            assertTrue(screen, screen.contains(shown));
    }

    @Test
    public void profileLoadingLeavesNoDialogUpWhenTheNetworkDrops() {
        user.tap("Service Requests");
        user.logIn("customer", "Customer@123");
        user.tap("Explore More").tap("Settings");
        for (int calls = 1; calls <= 3; calls++) { // the profile, the cities, the companies
            // Each pass cuts the network at a later point in the profile screen's loading, and
            // none may leave a dialog up.
            user.offlineAfter(calls).tap("Update Profile");
            assertFalse("offline after " + calls, user.blocked());
            user.online(true).back();
        }
        // the designations get no reply as the network drops
        user.afterCalls(3, () -> {
            service.stop();
            user.offlineAfter(1);
        }).tap("Update Profile");
        assertFalse(user.blocked());
    }

    @Test
    public void settingsOpensBothScreensAndBothComeBack() {
        user.tap("Service Requests");
        user.logIn("customer", "Customer@123");
        // Back from either screen must land on Settings, even though Settings finished itself when
        // it opened them.
        user.tap("Explore More").tap("Settings").tap("Update Profile").back();
        assertTrue(user.screen(), user.current instanceof SettingsActivity);
        user.tap("Change Password").back();
        assertTrue(user.screen(), user.current instanceof SettingsActivity);
        user.back();
        assertTrue(user.screen(), user.current instanceof ExploreMoreActivity);
    }

    @Test
    public void aStaleTokenLogsOutToLogin() {
        // No login step: a logged-in session is written straight into preferences with a token the
        // service does not accept.
        preferances.saveLoginStatus(app, "login");
        preferances.saveAuthenticationToken(app, "stale-token");
        preferances.saveUserid(app, "1");
        user.tap("Explore More").tap("Settings").tap("Update Profile");
        assertTrue(user.screen(), user.current instanceof LoginActivity);
        assertEquals("logout", preferances.getLoginStatus(app));
        // The token is wiped to empty text, as Validation.Logoutautometic does.
        assertEquals("", preferances.getAuthenticationToken(app));
    }
}
