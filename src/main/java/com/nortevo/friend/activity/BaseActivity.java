/*
 * Base for plain activities: onCreate runs the application's once-per-start setup, drops the title
 * bar and calls the initViews2 hook, while onResume and onPause track this activity as the
 * foreground activity and report to the analytics agent. initCommon looks views up by id, so it
 * finds them only after a content view is set. Both launch methods replace the intent's flags with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.nortevo.friend.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortevo.friend.AppConstants;
import com.nortevo.friend.MyApplication;
import com.nortevo.friend.R;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity {

	public View homeButton;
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
		// requestWindowFeature must precede setContentView, so subclasses should set their content
		// only after super.onCreate, for example in initViews2.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initViews2();
	}

	public void initViews2() {

	}

	public void initCommon() {
		// The back and home images are optional; the other lookups may leave their fields null,
		// which setTitleText tolerates.
		if (findViewById(R.id.back_img) != null) {
			retButton = (ImageView) findViewById(R.id.back_img);
			retButton.setOnClickListener(new BackClickListener(this));
		}
		topTextView = (TextView) findViewById(R.id.top_tv);
		nextButton = (ImageView) findViewById(R.id.next_img);
		top_bar = findViewById(R.id.rl_top_bar);
		if (findViewById(R.id.home_img) != null) {
			homeButton = findViewById(R.id.home_img);
			homeButton.setOnClickListener(new HomeClickListener(this));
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
		// Clears the reference only while it still points here, so a value set by another activity
		// is left alone.
		if (MyApplication.currentActivity == this) {
			MyApplication.currentActivity = null;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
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
	 * MainTabActivity2.onNewIntent reads these two extras and passes them to its startFragment;
	 * the overridden startActivity then resets the flags to FLAG_ACTIVITY_CLEAR_TOP alone.
	 */
	public void startFragment(Class<?> className, Bundle arguments) {
		Intent intent = new Intent(this, MainTabActivity2.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(AppConstants.fragmentBundleKey, arguments);
		intent.putExtra(AppConstants.fragmentClassNameKey, className);
		startActivity(intent);
	}
}
