/*
 * Base for fragment-hosting activities. It has the same application start hook, foreground
 * tracking, analytics calls, title bar wiring and CLEAR_TOP launch behavior as BaseActivity, plus
 * helpers that add, show and hide support-library fragments. Each helper opens its own transaction
 * and commits with commitAllowingStateLoss. That lets it run after state has been saved, but such
 * a change can be lost if the activity is later restored. Back presses finish the activity.
 */
package com.nortevo.friend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortevo.friend.MyApplication;
import com.nortevo.friend.R;
import com.umeng.analytics.MobclickAgent;

public class BaseFragmentActivity extends FragmentActivity {

	public ImageView homeButton;
	public ImageView retButton;
	public ImageView nextButton;
	public TextView topTextView;
	public View top_bar;

	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getApplication() instanceof MyApplication) {
			((MyApplication) getApplication())
					.onAppStart((MyApplication) getApplication());
		}
	}

	/**
	 * back_img and home_img are wired only when present, while topTextView, nextButton and top_bar
	 * may stay null.
	 */
	public void initCommon() {
		retButton = (ImageView) findViewById(R.id.back_img);
		if (retButton != null) {
			retButton.setOnClickListener(new BackPressListener(this));
		}
		topTextView = (TextView) findViewById(R.id.top_tv);
		nextButton = (ImageView) findViewById(R.id.next_img);
		top_bar = findViewById(R.id.rl_top_bar);
		if (findViewById(R.id.home_img) != null) {
			homeButton = (ImageView) findViewById(R.id.home_img);
			homeButton.setOnClickListener(new OpenMainTabListener(this));
		}
	}

	public void setTitleText(String s) {
		if (topTextView != null) {
			topTextView.setText(s);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyApplication.currentActivity = this;
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if (MyApplication.currentActivity == this) {
			MyApplication.currentActivity = null;
		}
	}

	@Override
	public void onBackPressed() {
		// Finishes straight away, skipping FragmentActivity's default back handling, which would
		// first pop the fragment back stack.
		finish();
	}

	@Override
	public void finish() {
		super.finish();
	}

	public void showToast(final String msg) {
		if (isFinishing()) {
			return;
		}
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void startActivity(final Intent intent) {
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(final Intent intent,
			final int requestCode) {
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		super.startActivityForResult(intent, requestCode);
	}

	/**
	 * A null fragment is ignored. Custom animations apply only when both ids are nonzero, since 0
	 * means none, and the same two ids are reused for pop enter and pop exit.
	 */
	protected void addFragmentToLayout(final int resourceId,
			final Fragment fragment, final int enterAnimation,
			final int exitAnimation) {
		if (fragment != null) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			if (enterAnimation != 0 && exitAnimation != 0) {
				ft.setCustomAnimations(enterAnimation, exitAnimation,
						enterAnimation, exitAnimation);
			}
			ft.add(resourceId, fragment);
			// The commit only schedules the transaction, so isAdded can still be false right after
			// this returns.
			ft.commitAllowingStateLoss();
		}
	}

	protected void addFragmentToLayout(final int resourceId,
			final Fragment fragment) {
		addFragmentToLayout(resourceId, fragment, 0, 0);
	}

	protected void showFragment(Fragment fragment, final int enterAnimation,
			final int exitAnimation) {
		// show is issued only for a fragment already added to this manager; otherwise the call
		// does nothing.
		if (fragment != null && fragment.isAdded()) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			if (enterAnimation != 0 && exitAnimation != 0) {
				ft.setCustomAnimations(enterAnimation, exitAnimation,
						enterAnimation, exitAnimation);
			}
			ft.show(fragment);
			ft.commitAllowingStateLoss();
		}
	}

	protected void showFragment(Fragment fragment) {
		showFragment(fragment, 0, 0);
	}

	protected void hideFragment(Fragment fragment, final int enterAnimation,
			final int exitAnimation) {
		// Skips fragments that are not added or are already hidden, so repeated hides queue no
		// extra transactions.
		if (fragment != null && fragment.isAdded() && !fragment.isHidden()) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			if (enterAnimation != 0 && exitAnimation != 0) {
				ft.setCustomAnimations(enterAnimation, exitAnimation,
						enterAnimation, exitAnimation);
			}
			ft.hide(fragment);
			ft.commitAllowingStateLoss();
		}
	}

	protected void hideFragment(Fragment fragment) {
		hideFragment(fragment, 0, 0);
	}
}
