/*
 * Gives a ViewPager a fixed list of fragments through FragmentPagerAdapter, one page per list
 * entry.
 */
package com.games.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.games.fragment.BaseFragment;

import java.util.List;

public class WelcomePagerAdapter extends
		FragmentPagerAdapter {

	private List<BaseFragment> fragments;

	public WelcomePagerAdapter(FragmentManager fm,
			List<BaseFragment> fragments) {
		super(fm);
		// The list is kept by reference, so changing its size needs notifyDataSetChanged on this
		// adapter.
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Position runs from 0 to getCount() - 1.
		return fragments.get(position);
	}
}
