/*
 * Feeds ViewPager2 from an internal copy of a fragment list; setFragments replaces the copy and
 * redraws every page.
 */
package com.module.library.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager2 pages from a list of fragments that already exist, in list order.
 */
public class FragmentViewPager2Adapter extends FragmentStateAdapter {

    /**
     * A copy, so later changes to the caller's list reach the pager only through another
     * setFragments call.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    public FragmentViewPager2Adapter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments.clear();
        this.fragments.addAll(fragments);
        // A full reset: no per-page change is reported, so every page is rebuilt.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        // Zero fragments give an empty pager; positions run from 0 to size minus one, in list
        // order.
        return fragments.size();
    }
}
