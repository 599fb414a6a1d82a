/*
 * Base for fragments that act like screens. Once the activity exists, it records a creation time
 * and wires the optional back and home buttons and the title bar found in its layout. finish
 * removes the fragment through MainTabActivity2, and startActivityForResult is routed through the
 * host activity.
 */
package com.nortevo.friend.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortevo.friend.R;
import com.nortevo.friend.activity.MainTabActivity2;

public class BaseActivityLikeFragment extends BaseFragment {
	public long createTime;
	public View retButton;
	public View homeButton;
	public TextView topTextView;
	public ImageView nextButton;
	public View top_bar;
	/**
	 * Milliseconds counted from createTime by getAnimationLeftTime.
	 */
	private final int totalTime=600;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initCommon();
	}
	
	public long getAnimationLeftTime()
	{
		// Example: 200 ms after initCommon this gives 600 + createTime - (createTime + 200) = 400;
		// after 600 ms the result turns negative.
		return totalTime+createTime-System.currentTimeMillis();
	}
	
	protected void initCommon() {
		createTime=System.currentTimeMillis();
		retButton = findViewById(R.id.back_img);
		if (retButton != null) {
			retButton.setOnClickListener(new BackClickListener(this));
		}
		topTextView = (TextView) findViewById(R.id.top_tv);
		top_bar = findViewById(R.id.rl_top_bar);
		// The home listener is attached only when the layout contains a home view; without one,
		// homeButton stays null.
		if (findViewById(R.id.home_img) != null) {
			homeButton = findViewById(R.id.home_img);
			homeButton.setOnClickListener(new ClearStackClickListener(this));
		}
	}

	public void setTitleText(String title) {
		if (topTextView != null) {
			if (TextUtils.isEmpty(title)) {
				// An empty or null title shows an untitled placeholder instead of clearing the
				// text.
				topTextView.setText("无标题");
			} else {
				topTextView.setText(title);
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		mCon=null;
		super.onDestroy();
	}

	/**
	 * Does nothing when detached or when the host is not MainTabActivity2.
	 */
	public void finish() {
		if (isAdded()) {
			if (getActivity() instanceof MainTabActivity2) {
				((MainTabActivity2) getActivity()).removeFramentFromManageFragment(BaseActivityLikeFragment.this);
			}
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		if (getActivity() != null) {
			getActivity().startActivityForResult(intent, requestCode);
		}
	}

	@Override
	public void showToast(String msg) {
		if (isAdded()) {
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public boolean canGoon() {
		return isAdded() && !isRemoving() && !isDetached();
	}

}
