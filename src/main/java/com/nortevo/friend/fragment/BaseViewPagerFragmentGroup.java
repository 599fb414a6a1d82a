/*
 * Hosts child fragments in a ViewPager, one page per class registered through addFragment. The
 * adapter is given the same list object, so pages follow the registered classes in the order they
 * were added. Each page is built from its class and optional bundle when the pager asks for it.
 */
package com.nortevo.friend.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nortevo.friend.R;
import com.nortevo.friend.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

public class BaseViewPagerFragmentGroup extends BaseFragment implements ViewPager.OnPageChangeListener {
	private List<ClassInfo> mFragmentClassInfoList=new ArrayList<ClassInfo>();
	private RelativeLayout titleBarView;
	public GroupFragmentAdapter mGroupFragmentAdapter;
	private ViewPager pager;
	public String mCurrentFragmentTag;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mCon = getActivity().getApplicationContext();
		fragmentBaseContainerView = inflater.inflate(R.layout.base_fragment_group_viewpager, container, false);
		titleBarView = (RelativeLayout) fragmentBaseContainerView.findViewById(R.id.title_bar);
		pager=(ViewPager)fragmentBaseContainerView.findViewById(R.id.pager);
		// Keeps up to three pages on each side of the current one alive.
		pager.setOffscreenPageLimit(3);
		// The adapter is created with mFragmentClassInfoList itself, not a copy.
		mGroupFragmentAdapter=new GroupFragmentAdapter(getChildFragmentManager(),mFragmentClassInfoList);
		pager.setAdapter(mGroupFragmentAdapter);
		pager.setOnPageChangeListener(this);
		init();
		return fragmentBaseContainerView;
	}

	public void init() {
		if (mFragmentClassInfoList == null) {
			mFragmentClassInfoList = new ArrayList<ClassInfo>();
		}
	}

	public void setTitleBarView(View view) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.title_bar_height));
		titleBarView.addView(view, lp);
	}

	public void setTitleBarView(View view, int height) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ToolUtil.dp2px(getActivity(), height));
		titleBarView.addView(view, lp);
	}
	
	public <T extends Fragment> void addFragment(Class<T> className,Bundle bundle){
		ClassInfo classInfo=new ClassInfo();
		classInfo.className=className;
		classInfo.bundle=bundle;
		mFragmentClassInfoList.add(classInfo);
	};
	
	public <T extends Fragment> void addFragment(Class<T> className){
		ClassInfo classInfo=new ClassInfo();
		classInfo.className=className;
		mFragmentClassInfoList.add(classInfo);
	};
	

	/**
	 * Smoothly scrolls to the page. Before onCreateView has run there is no pager, and the call
	 * does nothing.
	 */
	public void setCurrentFragment(int index){
		if (pager!=null) {
			pager.setCurrentItem(index,true);
		}
	};
	
	public int getCurrentNum(){
		// Reports 0 before the pager exists.
		return pager!=null?pager.getCurrentItem():0;
	};

	/**
	 * May return null when the page was never built or its soft reference was cleared.
	 * mGroupFragmentAdapter itself is only set in onCreateView.
	 */
	public Fragment getCurrentFragment() {
		return mGroupFragmentAdapter.getFragment(getCurrentNum());
	}


	/**
	 * The class to instantiate for a page and the arguments to give it; the bundle is null when
	 * the page was added without one.
	 */
	public class ClassInfo{
		Class<?> className;
		Bundle bundle=null;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
