/*
 * Wires the update-profile and change-password rows to their screens and sends back to Explore
 * More. Each row starts its screen and finishes this one, so SettingsActivity leaves the back
 * stack. Coming back here needs those screens to start it again.
 */
package valleren.skyward.valleren;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Rows to update the profile and to change the password; back always goes to Explore More.
 */
public class SettingsActivity extends AppCompatActivity {

    LinearLayout ll_updateprofile, ll_changepassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle("Settings");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.actionbarback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ll_updateprofile = (LinearLayout) findViewById(R.id.settings_ll_updateprofile);
        ll_changepassword = (LinearLayout) findViewById(R.id.settings_ll_changepassword);

        ll_updateprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), UpdateProfileActivity.class);
                startActivity(intent);
                // Once Settings is finished, the profile screen's own back handling decides where
                // the user lands next.
                finish();
            }
        });

        ll_changepassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ChangePasswordActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen, and Explore More is then started explicitly instead of
        // whatever was below in the stack.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), ExploreMoreActivity.class));
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        finish();
    }
}
