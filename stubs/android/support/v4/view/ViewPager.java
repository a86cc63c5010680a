// Stand-in for the support library's ViewPager: a FrameLayout showing one page of its PagerAdapter
// at a time. Switching pages destroys the old page, instantiates the new one and tells the
// OnPageChangeListeners.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private PagerAdapter adapter;
    private int curItem;
    private Object curObject;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null && curObject != null) {
            adapter.startUpdate(this);
            adapter.destroyItem(this, curItem, curObject);
            adapter.finishUpdate(this);
        }
        adapter = newAdapter;
        curItem = 0;
        curObject = null;
        if (adapter != null && adapter.getCount() > 0) {
            adapter.startUpdate(this);
            curObject = adapter.instantiateItem(this, 0);
            adapter.finishUpdate(this);
            adapter.setPrimaryItem(this, 0, curObject);
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return curItem;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || item < 0 || item >= adapter.getCount() || item == curItem) {
            return;
        }
        adapter.startUpdate(this);
        if (curObject != null) {
            adapter.destroyItem(this, curItem, curObject);
        }
        curItem = item;
        // Only the shown page exists at a time here; the support library's ViewPager also keeps
        // the pages beside it, one on each side by default.
        curObject = adapter.instantiateItem(this, item);
        adapter.finishUpdate(this);
        adapter.setPrimaryItem(this, item, curObject);
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageSelected(item);
        }
    }

    /**
     * smoothScroll is ignored and the page switches at once, where the support library scrolls to
     * it when the flag is true.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItem(item);
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }
}
