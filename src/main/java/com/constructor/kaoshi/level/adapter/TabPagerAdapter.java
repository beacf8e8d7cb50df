/*
 * Supplies a pager with a fixed list of fragments, one page per entry, and uses the titles list
 * for page titles when it matches the fragment count.
 */
package com.constructor.kaoshi.level.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.constructor.kaoshi.level.base.BaseFragment;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;


    public TabPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;

        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        if (this.fragments == null) this.fragments = new ArrayList<>();

    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are used only when the list exists and has exactly one entry per fragment;
        // otherwise the FragmentPagerAdapter default is returned.
        return (titles == null || titles.size() != fragments.size()) ? super.getPageTitle(position) : titles.get(position);
    }
}
