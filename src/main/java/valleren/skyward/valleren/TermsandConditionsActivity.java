package valleren.skyward.valleren;

import android.os.Bundle;

/**
 * Shows the terms and conditions from the company details in a web view, as PrivacyPlociyActivity
 * shows the privacy policy.
 */
public class TermsandConditionsActivity extends PrivacyPlociyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is set before super.onCreate so the parent's setup already sees it.
        column = "TermsandConditions";
        super.onCreate(savedInstanceState);
        setTitle("Terms and Conditions");
    }
}
