/*
 * Click handler that closes the screen behind a BaseActivityLikeFragment: inside MainTabActivity2
 * it hands off to that activity's onBack, in any other host it finishes the activity.
 */
package com.nortevo.friend.fragment;

import android.view.View;

import com.nortevo.friend.activity.MainTabActivity2;

class BackClickListener implements View.OnClickListener {
    final BaseActivityLikeFragment fragment;

    BackClickListener(final BaseActivityLikeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        // Clicks are ignored while the fragment is detached, when getActivity() may return null.
        if (this.fragment.isAdded()) {
        	if(this.fragment.getActivity() instanceof MainTabActivity2){
        		((MainTabActivity2)this.fragment.getActivity()).onBack();
        	}else{
        		this.fragment.getActivity().finish();
        	}
        }
    }
}
