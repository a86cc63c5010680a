/*
 * Shows a two-tab screen of service requests, "Open" and "Closed", under a custom toolbar whose
 * back arrow calls onBackPressed. onCreate builds the tabs first, then passes their count to
 * Trackservicepageradapter so the ViewPager gets one page per tab. A page-change listener moves
 * the tab indicator when the user swipes, and a tab-selected listener moves the pager when a tab
 * is tapped. onBackPressed reads a stored value from preferances and opens DashboardActivity when
 * it is 1 or ExploreMoreActivity otherwise, then finishes this activity.
 */
package valleren.skyward.valleren;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import valleren.skyward.valleren.Adapter.Trackservicepageradapter;
import valleren.skyward.valleren.Util.preferances;

public class TrackServicerequestActivity extends AppCompatActivity {
    private TabLayout tabLayout;
    TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_servicerequest);
        // Clearing the default title leaves the toolbar_title TextView, filled in below, as the
        // only heading shown.
        setTitle("");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.actionbarback);
        mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar();
        // Navigation icon goes back
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // mTitle is looked up inside the toolbar view, so the toolbar layout must contain
        // toolbar_title or this line throws.
        mTitle.setText(getResources().getString(R.string.titletrackservicerequests));

        mTitle.setTextColor(getResources().getColor(R.color.white));
        //Initializing the tablayout
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        //Adding the tabs using addTab() method
        tabLayout.addTab(tabLayout.newTab().setText("Open"));
        tabLayout.addTab(tabLayout.newTab().setText("Closed"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        //Initializing viewPager
        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        //Creating our pager adapter
        Trackservicepageradapter adapter = new Trackservicepageradapter(getSupportFragmentManager(), tabLayout.getTabCount());
        //Adding adapter to pager
        viewPager.setAdapter(adapter);
        //Keeping tabs and pages in sync
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Only the tapped tab's position is used; unselect and reselect need no action, because
        // the pager already shows the right page.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Any value other than 1, including whatever preferances returns when nothing was stored,
        // leads to ExploreMoreActivity.
        int redrcted = preferances.getfromwhichtrack(getApplicationContext());
        if (redrcted == 1) {
            Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
            startActivity(intent);
            // overridePendingTransition is called right after startActivity so that the slide
            // animation applies to that transition.
            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            finish();
        } else {
            Intent intent = new Intent(getApplicationContext(), ExploreMoreActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            finish();
        }
    }

}
