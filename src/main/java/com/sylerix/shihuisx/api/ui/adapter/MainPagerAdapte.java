/*
 * Serves fragments from a list supplied by the caller, one page per entry.
 */
package com.sylerix.shihuisx.api.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页四个标签页的适配器，页面顺序与传入的列表一致
 */
public class MainPagerAdapte extends FragmentPagerAdapter {
    /**
     * The caller owns this list; if it changes, notifyDataSetChanged is needed before the pager
     * sees the new count.
     */
    private List<Fragment> fragments;

    public MainPagerAdapte(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for an item only when no fragment is attached for that
        // position, so the list entry itself becomes the page.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
