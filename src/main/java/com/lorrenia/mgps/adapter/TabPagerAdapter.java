/*
 * Feeds a FragmentPagerAdapter from a list of PageItem title-and-fragment pairs held by reference,
 * so each call reads the list as it stands. FragmentPagerAdapter calls getItem only for positions
 * whose fragment it has not yet added, so reordering the list after pages exist can leave the old
 * fragments showing.
 */
package com.lorrenia.mgps.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** Pager adapter over a fixed list of titled fragments. */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private final List<PageItem> pages;

    public TabPagerAdapter(FragmentManager fm, List<PageItem> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position).fragment;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).title;
    }

    public static class PageItem {
        final String title;
        final Fragment fragment;

        public PageItem(String title, Fragment fragment) {
            this.title = title;
            this.fragment = fragment;
        }
    }
}
