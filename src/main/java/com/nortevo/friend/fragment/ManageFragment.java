/*
 * Hosts a stack of child fragments in one container so they behave like stacked screens.
 * startFragment creates a fragment from its class by reflection and pushes it. A push drops any
 * earlier instance of the same class, pauses the previous top and adds the new fragment with slide
 * animations. mStacks holds soft references with the last element as the top, and each change to
 * it is matched by a child FragmentManager transaction. onBackPressed gives the top fragment the
 * first chance to handle Back and otherwise pops it, resuming the fragment below or the host
 * activity.
 */
package com.nortevo.friend.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortevo.friend.R;
import com.nortevo.friend.activity.MainTabActivity2;
import com.nortevo.friend.util.Logger;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ManageFragment extends BaseFragment{
	
	/**
	 * Stack in push order, with the last element as the top. The garbage collector may clear soft
	 * references, so an entry can yield null; such entries are dropped lazily in
	 * removeFragmentFromStacks.
	 */
	public List<SoftReference<Fragment>> mStacks = new ArrayList<SoftReference<Fragment>>();	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The list is recreated only if it was set to null, so an existing stack survives view
		// recreation.
		init();
		mCon = getActivity().getApplicationContext();					
		// Pushed child fragments are added into base_manage_layout inside this layout.
		fragmentBaseContainerView = inflater.inflate(R.layout.fragment_manage, container, false);

		return fragmentBaseContainerView;
	}
	
	public void init(){
		if(mStacks==null){
			mStacks = new ArrayList<SoftReference<Fragment>>();
		}		
	}
	
	@Override
	public void startFragment(Class<?> cls, Bundle args)
	{
		Fragment fragment = null;
		try{
			
			// Needs a public no-argument constructor. A class that is not a Fragment, or that
			// fails to instantiate, leaves fragment null, which is logged below instead of pushed.
			Object obj = cls.newInstance();
			if (obj != null && obj instanceof Fragment) {
				fragment = (Fragment)obj;
			}
			
			if(fragment!=null){
				if(args!=null){
					fragment.setArguments(args);
				}					
			}
			
		}catch(Exception e){
			
		}
		
		if(fragment!=null)			
			pushFragments(fragment);
		else{
			Logger.log("fragment生成失败！！！");
		}
		
	}
	
	private void pushFragments(Fragment fragment){
		
		// Removes the first stacked fragment of the same class, without animation, so a class is
		// not stacked twice. Example: with stack [A, B], pushing a new A gives [B, A2].
		removeFragmentFromStacks(fragment,true);
		
		if(mStacks.size()>0){
	        	
        	// The lifecycle callback is called directly on the previous top; removeTopFragment
        	// makes the matching onResume call when that fragment returns to the top.
        	Fragment frag = mStacks.get(mStacks.size()-1).get();
        	if(frag!=null)
        		frag.onPause();
        }
		
		mStacks.add(new SoftReference<Fragment>(fragment));
		
		FragmentManager manager =this.getChildFragmentManager();
		
		FragmentTransaction transaction = manager.beginTransaction();
		
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_right);

        transaction.add(R.id.base_manage_layout, fragment); 
		
		// commitAllowingStateLoss avoids an exception when the commit comes after the host has
		// saved its state, at the cost of the change being lost on restore.
		transaction.commitAllowingStateLoss();
	}
	
	/**
	 * Scans from bottom to top and stops at the first match. With compareByClass, any instance of
	 * the same class matches and is removed without animation; otherwise only the identical
	 * instance matches and is removed with the slide animation. Cleared references met before the
	 * match are dropped along the way.
	 */
	public void removeFragmentFromStacks(Fragment fragment,boolean compareByClass) {
        if (mStacks.size() > 0) {
            Iterator<SoftReference<Fragment>> it = mStacks.iterator();
            while (it.hasNext()) {
                SoftReference<Fragment> mapping = it.next();
                Fragment fg = mapping.get();
                if (fg == null) {
                    it.remove();
                    continue;
                }

                if (compareByClass && fg.getClass().equals(fragment.getClass())) {
                    it.remove();
                    
                    removeFragment(fg,false);
                    
                    break;
                } else if (!compareByClass && fg == fragment) {  
                    it.remove();
                    
                    removeFragment(fg,true);
                    
                    break;
                }
            }
        }
    }
	
	/**
	 * Removes every still-referenced fragment in a single transaction and then empties the list;
	 * with an empty stack no transaction is started.
	 */
	public void clearAllFragmentFromStacks(){
		
		if(mStacks.size()>0){
			FragmentManager manager =this.getChildFragmentManager();
			
			FragmentTransaction transaction = manager.beginTransaction();   
			
			for(SoftReference<Fragment> sf:mStacks){
				Fragment f = sf.get();
				if(f!=null){
					transaction.remove(f);				
				}
			}
			transaction.commitAllowingStateLoss();
			mStacks.clear();
		}				
	}
    
    private void removeFragment(Fragment fg,boolean animation)
    {
    	if(fg!=null){
    		
    		FragmentManager manager =this.getChildFragmentManager();
			
    		FragmentTransaction transaction = manager.beginTransaction();   
    			    		
    		if (animation) {   
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_right);
            }
    		
    		transaction.remove(fg);
    		
    		transaction.commitAllowingStateLoss();
    	}
    }
    
    /**
     * Returns null when the stack is empty or when the top reference has been cleared.
     */
    public Fragment getCurrentFragment() {
        if (mStacks.size() > 0) {
            return mStacks.get(mStacks.size() - 1).get();
        }
        return null;
    }
    
    public void removeTopFragment(){
    	Fragment fg = getCurrentFragment();
    	// Does nothing when there is no live top fragment.
    	if(fg!=null){			
	    	mStacks.remove(mStacks.size() - 1);	    	
	    	removeFragment(fg,true);	    	
	        Fragment topFragment = getCurrentFragment();
	        if (topFragment != null) {
	            topFragment.onResume();
	        }else{
	        	// Once the stack is empty, the host activity's onResume is called directly so the
	        	// screen underneath gets its resume callback.
	        	if (this.getActivity() instanceof MainTabActivity2) {
					((MainTabActivity2) this.getActivity()).onResume();
				}
	        }
    	}
    }
    
    @Override
	public boolean onBackPressed() {
		boolean bConsume = false;
		// Back is consumed whenever the stack is non-empty. The top fragment must be a
		// BaseActivityLikeFragment; it gets the first chance and is popped only when its own
		// onBackPressed returns false.
		if(mStacks.size()>0){
			bConsume = true;
			BaseActivityLikeFragment fragment = ((BaseActivityLikeFragment)getCurrentFragment());
				if(!fragment.onBackPressed()){
					removeTopFragment();
				}
			
		}
		return bConsume;
	}
    
    
}
