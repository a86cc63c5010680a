/*
 * Shows three dashboard tiles and sends each tap to another activity, finishing this one so it
 * does not stay under the next screen. The service request tile first reads the saved session from
 * preferances. With no login it opens LoginActivity. A user of type 1 opens
 * TrackServicerequestActivity, after it records where tracking was opened from. Any other user
 * opens MyServiceRequestActivity.
 */
package valleren.skyward.valleren;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import valleren.skyward.valleren.Util.preferances;

/**
 * Launcher and Home of every screen: service requests, FAQ / help and Explore More.
 */
public class DashboardActivity extends AppCompatActivity {

    /**
     * Layouts that act as the three tiles, looked up once in onCreate and given click listeners
     * there.
     */
    LinearLayout ll_servicerequest, ll_faqhelp, ll_exploremore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        setTitle(getResources().getString(R.string.app_name));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        ll_servicerequest = (LinearLayout) findViewById(R.id.dash_ll_servicerequest);
        ll_faqhelp = (LinearLayout) findViewById(R.id.dash_ll_faqhelp);
        ll_exploremore = (LinearLayout) findViewById(R.id.dash_ll_exploremore);

        ll_servicerequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged out, as ExploreMoreActivity tests it: an empty token or the status "logout".
                if (preferances.getAuthenticationToken(getApplicationContext()).toString().equalsIgnoreCase("") || preferances.getLoginStatus(getApplicationContext()).equalsIgnoreCase("logout")) {
                    // Each branch calls finish() after starting its target, so back from that
                    // screen cannot return to this instance. LoginActivity, for one, restarts
                    // DashboardActivity from its own onBackPressed.
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else if (preferances.getUsertype(getApplicationContext()) == 1) {
                    // Engineers track the requests assigned to them; back there returns here.
                    preferances.savefromwhichtrack(getApplicationContext(), 1);
                    Intent intent = new Intent(getApplicationContext(), TrackServicerequestActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(getApplicationContext(), MyServiceRequestActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        ll_faqhelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FAQ and help open without any login check, unlike the service request tile.
                Intent intent = new Intent(getApplicationContext(), FaqHelpActivity.class);
                startActivity(intent);
                finish();
            }
        });

        ll_exploremore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Explore More also opens without a login check here. Its own screen makes the
                // same logged-out test as the service request tile.
                Intent intent = new Intent(getApplicationContext(), ExploreMoreActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
