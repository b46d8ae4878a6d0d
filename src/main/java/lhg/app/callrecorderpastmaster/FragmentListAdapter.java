/*
 * Serves a ViewPager its pages from a fragment list supplied by the caller; the page count and
 * each page come straight from that list.
 */
package lhg.app.callrecorderpastmaster;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public final class FragmentListAdapter extends FragmentPagerAdapter
{
    private ArrayList<Fragment> items;

    public FragmentListAdapter(FragmentManager fm, ArrayList<Fragment> items)
    {
        super(fm);
        this.items = items;
    }

    public final int getCount()
    {
        return this.items.size();
    }

    public final Fragment getItem(int position)
    {
        return this.items.get(position);
    }

    /**
     * Defers to the base class, which reports positions as unchanged, so pages already created are
     * kept.
     */
    public final int getItemPosition(Object object)
    {
        return super.getItemPosition(object);
    }
}
