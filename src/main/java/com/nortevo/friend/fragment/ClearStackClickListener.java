/*
 * Click handler that asks a MainTabActivity2 host to clear every fragment from its managed stack;
 * in any other host activity, or while the fragment is detached, the click does nothing.
 */
package com.nortevo.friend.fragment;

import android.view.View;

import com.nortevo.friend.activity.MainTabActivity2;

class ClearStackClickListener implements View.OnClickListener{
	
	final BaseActivityLikeFragment fragment;

    ClearStackClickListener(final BaseActivityLikeFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onClick(final View view) {
		if (this.fragment.isAdded()) {
			if (this.fragment.getActivity() instanceof MainTabActivity2) {
				((MainTabActivity2) this.fragment.getActivity()).clearAllFramentFromManageFragment();				
			} 			  
		}
	}        
}
