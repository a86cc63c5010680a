/*
 * Builds two tabs and a ViewPager and keeps them in step both ways: a swipe moves the tab
 * indicator through TabLayoutOnPageChangeListener, and a tab tap moves the pager. The adapter's
 * page count is taken from the tab count, so the two always agree. The starting tab from the
 * intent is applied only after both listeners are in place. Back, from the toolbar or the device,
 * opens ExploreMoreActivity and finishes this screen.
 */
package valleren.skyward.valleren;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * "News" and "Events" tabs over a ViewPager; opens on the tab given by the intent extra
 * tabPosition (0 news, 1 events). Back leads to ExploreMoreActivity.
 */
public class NewandEventsActivity extends AppCompatActivity {
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newand_events);
        setTitle("News & Events");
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

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("News"));
        tabLayout.addTab(tabLayout.newTab().setText("Events"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // Two tabs were added just above, so the adapter reports two pages; a further addTab would
        // also need its own case in getItem.
        viewPager.setAdapter(new NewsEventsPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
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

        // A missing extra gives 0, the news tab. The caller must pass 0 or 1, because getTabAt
        // returns null for any other position.
        int tabPosition = getIntent().getIntExtra("tabPosition", 0);
        viewPager.setCurrentItem(tabPosition);
        tabLayout.getTabAt(tabPosition).select();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and the explicit start then replaces the
        // default return with the Explore More screen.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), ExploreMoreActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        finish();
    }

    /**
     * NewsFragment at 0, EventsFragment at 1.
     */
    private static class NewsEventsPagerAdapter extends FragmentStatePagerAdapter {
        int mNumOfTabs;

        NewsEventsPagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
        }

        @Override
        public Fragment getItem(int position) {
            // Every position other than 0 yields EventsFragment. The state adapter asks for a new
            // fragment whenever it has none saved for that page.
            if (position == 0)
                return new NewsFragment();
            return new EventsFragment();
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }
    }
}
