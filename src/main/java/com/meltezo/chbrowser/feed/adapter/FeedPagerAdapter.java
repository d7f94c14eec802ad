/*
 * Pager adapter over a caller-supplied list of BaseFragment pages that also remembers which page
 * the pager last made primary. The list is stored by reference, not copied. getPrimaryItem reports
 * the fragment recorded by setPrimaryItem.
 */
package com.meltezo.chbrowser.feed.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.meltezo.chbrowser.feed.R;
import com.meltezo.commonutil.ResourceUtils;
import com.meltezo.a.fragment.BaseFragment;

import java.util.List;

public class FeedPagerAdapter extends FragmentPagerAdapter {

    /**
     * Indexed directly by getItem; a null list gives a count of 0.
     */
    private final List<BaseFragment> fragments;
    /**
     * Null until the pager first calls setPrimaryItem.
     */
    private BaseFragment primaryItem;

    /** ----------------------------------------------------------------------------
     * extend
     */

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page gets the same title, the app name, whatever its position.
        return ResourceUtils.getString(R.string.app_name);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The cast relies on the pager handing back objects from getItem, which are all
        // BaseFragment.
        primaryItem = (BaseFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    /** ----------------------------------------------------------------------------
     * constructor
     */

    public FeedPagerAdapter(List<BaseFragment> fragments, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
    }

    /** ----------------------------------------------------------------------------
     * method
     */

    public BaseFragment getPrimaryItem() {
        // May return null before any page has been made primary.
        return primaryItem;
    }
}
