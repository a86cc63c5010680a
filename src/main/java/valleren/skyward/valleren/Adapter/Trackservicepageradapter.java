/*
 * Supplies the ViewPager pages for tracking service requests, creating a new open or closed list
 * fragment for a position when the pager asks for one.
 */
package valleren.skyward.valleren.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import valleren.skyward.valleren.TrackServicerequestClosedFragment;
import valleren.skyward.valleren.TrackServicerequestOpenFragment;

/**
 * Pages of the engineer's service requests: open requests at 0, closed ones at 1.
 */
public class Trackservicepageradapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    /**
     * The page count comes from the caller. getItem builds pages only for positions 0 and 1.
     */
    public Trackservicepageradapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter calls this only when it has no live or saved page for the
        // position, so each call returns a new instance.
        switch (position) {
            case 0:
                return new TrackServicerequestOpenFragment();
            case 1:
                return new TrackServicerequestClosedFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
