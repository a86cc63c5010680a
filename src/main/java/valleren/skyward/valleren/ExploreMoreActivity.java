/*
 * Shows a menu of links; each one opens another screen and finishes this one. Row visibility is
 * set once in onCreate from stored preferences. The track-service row shows only for user type 1,
 * and the settings row only when the user is logged in, meaning a non-empty authentication token
 * and a login status other than logout. The track-service and feedback rows repeat the login test
 * on tap and send logged-out users to LoginActivity instead. Back, including the toolbar arrow,
 * returns to DashboardActivity.
 */
package valleren.skyward.valleren;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import valleren.skyward.valleren.Util.preferances;

public class ExploreMoreActivity extends AppCompatActivity {

    /**
     * Menu rows; each gets a click listener below that starts one activity.
     */
    LinearLayout ll_trackservice, ll_products,ll_settings,ll_newsevents,ll_feedback, ll_aboutus, ll_contactus, ll_termsandconditions, ll_privacypolicy;
    /**
     * Views whose visibility follows the track-service and settings rows.
     */
    View vw_trackservice, vw_seetings;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore_more);

        setTitle(getResources().getString(R.string.titleexplore));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.actionbarback);
        // The toolbar arrow goes through onBackPressed, so it also lands on DashboardActivity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ll_trackservice = (LinearLayout) findViewById(R.id.exmore_ll_trackservicerequest);
        ll_products = (LinearLayout) findViewById(R.id.exmore_ll_product);
        ll_settings = (LinearLayout) findViewById(R.id.exmore_ll_settings);
        ll_newsevents = (LinearLayout) findViewById(R.id.exmore_ll_newsevents);
        ll_feedback = (LinearLayout) findViewById(R.id.exmore_ll_feedback);
        ll_aboutus = (LinearLayout) findViewById(R.id.exmore_ll_aboutus);
        ll_contactus = (LinearLayout) findViewById(R.id.exmore_ll_contactus);
        ll_termsandconditions = (LinearLayout) findViewById(R.id.exmore_ll_termsandconditions);
        ll_privacypolicy = (LinearLayout) findViewById(R.id.exmore_ll_privacyplociy);

        vw_trackservice = findViewById(R.id.vw_trackservice);
        vw_seetings = findViewById(R.id.vw_settings);


        // User type 1 shows the track-service row and its view; every other value hides both.
        if (preferances.getUsertype(getApplicationContext())==1) {
            vw_trackservice.setVisibility(View.VISIBLE);
            ll_trackservice.setVisibility(View.VISIBLE);

        }
        else
        {
            vw_trackservice.setVisibility(View.GONE);
            ll_trackservice.setVisibility(View.GONE);
        }

    // Logged out means an empty token or a status of logout in any letter case; for example token
    // abc with status LOGOUT still counts as logged out. The same test is repeated in the
    // track-service and feedback listeners.
    if (preferances.getAuthenticationToken(getApplicationContext()).toString().equalsIgnoreCase("")||preferances.getLoginStatus(getApplicationContext()).equalsIgnoreCase("logout"))
    {

        ll_settings.setVisibility(View.GONE);
        vw_seetings.setVisibility(View.GONE);
    }
        else
    {
        ll_settings.setVisibility(View.VISIBLE);
        vw_seetings.setVisibility(View.VISIBLE);
    }


        ll_trackservice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The row can be visible to a logged-out type 1 user, so the login test runs again
                // at tap time.
                if (preferances.getAuthenticationToken(getApplicationContext()).toString().equalsIgnoreCase("")||preferances.getLoginStatus(getApplicationContext()).equalsIgnoreCase("logout"))
                {
                    Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
                    startActivity(intent);
                    // Each navigation finishes this activity, so this menu is not kept under the
                    // opened screen.
                    finish();
                }
                else {
                    Intent intent = new Intent(getApplicationContext(), TrackServicerequestActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        });


        ll_products.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(),ProductListActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // No login check is made here because the row is hidden unless the user is logged in.
        ll_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(),SettingsActivity.class);
                startActivity(intent);
                finish();
            }
        });

        ll_newsevents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(),NewandEventsActivity.class);
                startActivity(intent);
                finish();
            }
        });

        ll_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The feedback row is never hidden, so logged-out users are sent to LoginActivity
                // instead.
                if (preferances.getAuthenticationToken(getApplicationContext()).toString().equalsIgnoreCase("")||preferances.getLoginStatus(getApplicationContext()).equalsIgnoreCase("logout"))
                {
                    Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
                else {
                    Intent intent = new Intent(getApplicationContext(), GeneralFeedbackActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        });


        ll_aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(),AboutUsActivity.class);
                startActivity(intent);
                finish();
            }
        });

        ll_contactus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(),ContactUsActivity.class);
                startActivity(intent);
                finish();
            }
        });

        ll_termsandconditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(),TermsandConditionsActivity.class);
                startActivity(intent);
                finish();
            }
        });

        ll_privacypolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(),PrivacyPlociyActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always leads to DashboardActivity with the slide transition, whichever screen
        // opened this menu.
        super.onBackPressed();

        Intent i = new Intent(getApplicationContext(), DashboardActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        finish();
    }
}
