/*
 * Hosts child fragments in one content area and switches between them by tag. Callers first
 * register a tag with a fragment class and optional arguments. Selecting the tag the first time
 * creates the fragment by reflection and adds it; later selections reuse it and only toggle
 * visibility. mStacks holds the created fragments and mCurrentFragmentTag marks the visible one,
 * and this group forwards its own pause and resume to that child by calling them directly.
 */
package com.nortevo.friend.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nortevo.friend.R;
import com.nortevo.friend.util.Logger;
import com.nortevo.friend.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

public class BaseFragmentGroup extends BaseActivityLikeFragment {
	/**
	 * Registered tags and how to build their fragments; a tag may be here before it has an entry
	 * in mStacks.
	 */
	private HashMap<String, FragmentRecord> nameStacks=new HashMap<String,FragmentRecord>();
	public HashMap<String, Fragment> mStacks = new HashMap<String,Fragment>();
	public String mCurrentFragmentTag;
	private RelativeLayout titleBarView;
	private class FragmentRecord{
		Class<?> fragmentClass;
		Bundle arguments=null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mCon = getActivity().getApplicationContext();
		// A "sideslip" key in the arguments, whatever its value, selects the alternate layout.
		if(getArguments()!=null&&getArguments().containsKey("sideslip"))
			fragmentBaseContainerView = inflater.inflate(R.layout.base_fragment_group_sideslip, container, false);
		else
			fragmentBaseContainerView = inflater.inflate(R.layout.base_fragment_group, container, false);
		titleBarView=(RelativeLayout)fragmentBaseContainerView.findViewById(R.id.title_bar);
		init();
		return fragmentBaseContainerView;
	}
	
	public void init() {
		if (mStacks == null) {
			mStacks = new HashMap<String, Fragment>();
		}
		if (nameStacks == null) {
			nameStacks = new HashMap<String, FragmentRecord>();
		}
	}
	
	public void setTitleBarView(View view)
	{
		// titleBarView exists only after onCreateView, so both overloads need the view created
		// first. This one takes its height from the title bar dimension; the other converts dp.
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.title_bar_height));
		titleBarView.addView(view, lp);
	}
	public void setTitleBarView(View view,int height)
	{
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ToolUtil.dp2px(getActivity(), height));
		titleBarView.addView(view, lp);
	}
	
	public void putFragmentInStacks(String tag, Class<?> fragmentClass){
		FragmentRecord record=new FragmentRecord();
		record.fragmentClass=fragmentClass;
		nameStacks.put(tag, record);
	};
	
	/**
	 * Registering a tag again replaces its record, but a fragment already created for that tag
	 * stays in mStacks and keeps its old arguments.
	 */
	public void putFragmentInStacks(String tag, Class<?> fragmentClass,Bundle arguments){
		FragmentRecord record=new FragmentRecord();
		record.fragmentClass=fragmentClass;
		record.arguments=arguments;
		nameStacks.put(tag, record);
	};
	
	public void setCurrentFragmentByTag(String tag) {
		// Null tags and the tag already current are ignored; an unregistered tag reaches
		// Logger.throwRuntimeException.
		if (tag!=null&&!tag.equals(mCurrentFragmentTag)) {
			if (nameStacks.get(tag)!=null) {
				setCurrentFragment(tag);
			} else {
				Logger.throwRuntimeException("必须先调用putFragmentInStacks方法！！！！！");
			}
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		if (getCurrentFragment()!=null) {
			getCurrentFragment().onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getCurrentFragment()!=null) {
			getCurrentFragment().onResume();
		}
	}


	public Fragment getFragmentByTag(String fragmentTag) {
		Fragment mCurrentFragment = null;
		if (mStacks.get(fragmentTag) != null) {
			mCurrentFragment = mStacks.get(fragmentTag);
		} else {
			Logger.log("stack中没找到该类");
		}
		return mCurrentFragment;
	}

	public String getCurrentFragmentTag() {
		return mCurrentFragmentTag;
	}

	public Fragment getCurrentFragment() {
		Fragment mCurrentFragment = null;
		if (mStacks.get(mCurrentFragmentTag) != null) {
			mCurrentFragment = mStacks.get(mCurrentFragmentTag);
		} else {
			Logger.log("没找到CurrentFragment");
		}
		return mCurrentFragment;
	}

	private void setCurrentFragment(String newFragmentTag) {
		if (mStacks.get(newFragmentTag) == null) {
			Fragment fragment = null;
			try {
				// Any reflection failure, such as a class without a public no-argument
				// constructor, leaves fragment null, and the failure is only logged below.
				Object object = nameStacks.get(newFragmentTag).fragmentClass.newInstance();
				if (object != null && object instanceof Fragment) {
					fragment = (Fragment) object;
				}
			} catch (Exception e) {

			}

			try {
				if (fragment != null&&nameStacks.get(newFragmentTag).arguments!=null) {
					fragment.setArguments(nameStacks.get(newFragmentTag).arguments);
				}
			} catch (Exception e) {
			}

			if (fragment != null) {
				pushFragments(newFragmentTag, fragment, true);
			} else {
				Logger.log("fragment生成失败！！！");
			}
		} else {
			pushFragments(newFragmentTag, mStacks.get(newFragmentTag), false);
		}

	}


	private void pushFragments(String tag, Fragment newFragment, boolean isAdd) {
		if (isAdd) {
			// mCurrentFragmentTag still holds the outgoing tag until the end of this method, so
			// getCurrentFragment below returns the old child. Moving the assignment earlier would
			// make it hide the new one.
			mStacks.put(tag, newFragment);
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			ft.add(R.id.content_layout, newFragment);
			// The outgoing child is hidden, as showFragmentByTag hides all but the shown one.
			if (getCurrentFragment() != null) {
				ft.hide(getCurrentFragment());
			}
			ft.commitAllowingStateLoss();
			// The new child gets no direct onResume here; it starts through the committed
			// transaction, while the outgoing one is paused by hand.
			if (getCurrentFragment()!=null) {
				getCurrentFragment().onPause();
			}
		} else {
			showFragmentByTag(tag);
		}
		mCurrentFragmentTag = tag;
	}

	private void showFragmentByTag(String tag) {
		if (getCurrentFragment()!=null) {
			getCurrentFragment().onPause();
		}
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		// Example: with a, b and c created and tag b, b is shown and resumed directly while a and
		// c are hidden.
		for (Map.Entry<String, Fragment> entry : mStacks.entrySet()) {
			if (entry.getKey() != null && entry.getValue() != null) {
				if (entry.getKey().equals(tag)) {
					ft.show(entry.getValue());
					entry.getValue().onResume();
				} else {
					ft.hide(entry.getValue());
				}
			}
		}
		ft.commitAllowingStateLoss();
	}

}
