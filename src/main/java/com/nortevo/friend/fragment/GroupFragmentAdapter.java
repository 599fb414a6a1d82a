/*
 * Pager adapter that builds each page by reflection from the class list it shares with
 * BaseViewPagerFragmentGroup. It keeps soft references to built pages by position so the group can
 * look up the current one.
 */
package com.nortevo.friend.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

public class GroupFragmentAdapter extends FragmentStatePagerAdapter {

	private List<BaseViewPagerFragmentGroup.ClassInfo> mFragmentList;
	public HashMap<Integer, SoftReference<Fragment>> fragmentMap=new HashMap<Integer,SoftReference<Fragment>>();
	public GroupFragmentAdapter(FragmentManager fm, List<BaseViewPagerFragmentGroup.ClassInfo> list) {
		super(fm);
		this.mFragmentList=list;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment;
		try {
			// A fresh instance is made each time the pager asks. If reflection fails, an empty
			// Fragment is returned and not recorded in fragmentMap.
			fragment = (Fragment) mFragmentList.get(position).className.newInstance();
			if (fragment != null&&mFragmentList.get(position).bundle!=null) {
				fragment.setArguments(mFragmentList.get(position).bundle);
			}
			fragmentMap.put(position, new SoftReference<Fragment>(fragment));
		} catch (Exception e) {
			fragment=new Fragment();
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return mFragmentList!=null?mFragmentList.size():0;
	}
	
	
	/**
	 * Null for positions never built or reclaimed by the collector.
	 */
	public Fragment getFragment(int pos){
		SoftReference<Fragment> refer=fragmentMap.get(pos);
		return refer!=null?refer.get():null;
	}

}
