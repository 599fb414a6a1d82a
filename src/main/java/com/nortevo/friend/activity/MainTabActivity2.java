/*
 * Main screen: a TabHost with four tabs whose pages are built on first use and kept in mStacks by
 * tab tag, plus a ManageFragment added over the full layout that hosts pages opened through
 * startFragment. setCurrentFragment switches the visible tab page by hiding the other stored
 * pages. Back presses and activity results go to the managing fragment first and then to the
 * current tab page. The static mainTabActivity lets MyApplication.getContext fall back to this
 * activity, and measuring through AudioToUart runs from onResume to onPause.
 */
package com.nortevo.friend.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.nortevo.friend.AppConstants;
import com.nortevo.friend.MyApplication;
import com.nortevo.friend.R;
import com.nortevo.friend.fragment.BaseFragment;
import com.nortevo.friend.fragment.ManageFragment;
import com.nortevo.friend.fragment.tab.BodyTemperatureFragment;
import com.nortevo.friend.fragment.tab.FindFragment;
import com.nortevo.friend.fragment.tab.MySpaceFragment;
import com.nortevo.friend.fragment.tab.ObjectTemperatureFragment;
import com.nortevo.friend.util.AudioToUart;

import java.util.HashMap;
import java.util.Map;

public class MainTabActivity2 extends BaseFragmentActivity {

	public static MainTabActivity2 mainTabActivity = null;

	private ManageFragment mManageFragment;

	private String mCurrentTab;
	public TabHost mTabHost;
	public HashMap<String, Fragment> mStacks;

	TabHost.OnTabChangeListener listener = new TabChangeListener(this);
	private static final String TAG = MainTabActivity2.class.getSimpleName();

	private AudioManager mAudioManager;



	/**
	 * True only when the static reference is set and that activity is not finishing; this class
	 * assigns it only in onCreate.
	 */
	public static boolean isMainTabActivityAvaliable() {
		return mainTabActivity == null || mainTabActivity.isFinishing() ? false
				: true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// An empty Bundle is passed instead of savedInstanceState, so the base class restores no
		// saved fragments and the pages below are always built fresh.
		super.onCreate(new Bundle());
		mainTabActivity = this;
		setContentView(R.layout.act_mian_tab);
		mManageFragment = new ManageFragment();
		// The add is committed asynchronously, which is why startFragment checks isAdded before
		// delegating to the managing fragment.
		addFragmentToLayout(R.id.fragment_full, mManageFragment);

		mStacks = new HashMap<String, Fragment>();

		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setOnTabChangedListener(listener);
		// setup must run before initializeTabs calls addTab, because it locates the tab widget and
		// content frame.
		mTabHost.setup();

		initializeTabs();

		mTabHost.getTabWidget().setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	public void startFragment(Class<?> className, Bundle bundle) {
		// Requests that arrive before the managing fragment is attached are dropped; accepted ones
		// are passed on and logged at error level.
		if (mManageFragment != null && mManageFragment.isAdded()) {
			mManageFragment.startFragment(className, bundle);
			Log.e(TAG, "start Fragment " + className.getSimpleName());
		}
	}

	private View createTabView(int id, String title, String tab) {
		View view = LayoutInflater.from(this).inflate(R.layout.tab_main_nav,
				null);

		TextView txtTabTitle = (TextView) view.findViewById(R.id.tvTitle);
		txtTabTitle.setText(title);

		ImageView imgTabIcon = (ImageView) view.findViewById(R.id.ivIcon);
		imgTabIcon.setImageResource(id);
		return view;
	}

	/**
	 * BaseActivity.startFragment sends the page to open under the AppConstants keys.
	 */
	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		// Only intents carrying a page class open a page; the class arrives as a Serializable
		// extra and the arguments as a Bundle.
		if (intent.hasExtra(AppConstants.fragmentClassNameKey)) {
			startFragment((Class<?>) intent.getSerializableExtra(AppConstants.fragmentClassNameKey),
					intent.getBundleExtra(AppConstants.fragmentBundleKey));
		}
	}

	/**
	 * Removes and detaches the stored page for a tab, so the next switch to that tab builds a new
	 * one in setCurrentFragment.
	 */
	private void removeFragmentFromStacks(final String tab) {
		Fragment current = mStacks.get(tab);
		if (current != null) {
			mStacks.remove(tab);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.remove(current);
			ft.commitAllowingStateLoss();
		}
	}

	public void removeFramentFromManageFragment(Fragment fragment) {
		if (mManageFragment != null) {
			mManageFragment.removeFragmentFromStacks(fragment, false);
		}
	}

	public void removeTopFramentFromManageFragment() {
		if (mManageFragment != null) {
			mManageFragment.removeTopFragment();
		}
	}

	public void clearAllFramentFromManageFragment() {
		if (mManageFragment != null) {
			mManageFragment.clearAllFragmentFromStacks();
		}
	}

	public void goToFindingPage() {
		setCurrentTab(0);
		clearAllFramentFromManageFragment();
	}

	/**
	 * Drops the "tab_d" page so it is rebuilt on the next visit, switches to the first tab and
	 * hides the unread badges of the tabs at index 3 and 2. Each indicator layout must contain
	 * txt_noRead, or the chained call throws NullPointerException.
	 */
	public void logout() {
		removeFragmentFromStacks("tab_d");
		mTabHost.setCurrentTab(0);
		((TextView) mTabHost.getTabWidget().getChildTabViewAt(3)
				.findViewById(R.id.txt_noRead)).setVisibility(View.INVISIBLE);
		((TextView) mTabHost.getTabWidget().getChildTabViewAt(2)
				.findViewById(R.id.txt_noRead)).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Measuring runs only while this activity is in the foreground; onPause and onDestroy stop
		// it.
		AudioToUart.startMesureProc();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AudioToUart.stopMesureProc();
	}

	public void initializeTabs() {

		addTab("tab_a", R.drawable.tab1_selector, "体温");
		addTab("tab_b", R.drawable.tab2_selector, "物温");
		addTab("tab_c", R.drawable.tab3_selector, "发现");
		addTab("tab_d", R.drawable.tab4_selector, "我");
	}

	/**
	 * Each tab gets a fresh TabViewFactory for its content and a custom indicator built from the
	 * icon and title.
	 */
	private void addTab(String tag, int id, String title) {
		TabHost.TabSpec spec = mTabHost.newTabSpec(tag);
		spec.setContent(new TabViewFactory(this));
		spec.setIndicator(createTabView(id, title, tag));
		mTabHost.addTab(spec);
	}

	/**
	 * Calls onPause directly on the page being left, then either builds the new tab's page once or
	 * shows the stored one. For example, the first switch to "tab_b" creates
	 * ObjectTemperatureFragment, hides the older pages and stores it, and a later switch back
	 * reuses it through showFragmentById. An unknown tag changes mCurrentTab but creates nothing.
	 */
	final void setCurrentFragment(String newTab) {
		if (mCurrentTab != newTab) {
			if (mStacks.get(mCurrentTab) != null) {
				mStacks.get(mCurrentTab).onPause();
			}
			mCurrentTab = newTab;
			if (mStacks.get(newTab) == null) {
				BaseFragment newFragment = null;
				if ("tab_a".equals(newTab)) {
					newFragment = new BodyTemperatureFragment();
				} else if ("tab_b".equals(newTab)) {
					newFragment = new ObjectTemperatureFragment();
				} else if ("tab_c".equals(newTab)) {
					newFragment = new FindFragment();
				} else if ("tab_d".equals(newTab)) {
					newFragment = new MySpaceFragment();
				}
				if (newFragment != null && newTab != null) {
					FragmentManager fm = getSupportFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					ft.add(android.R.attr.theme, newFragment);
					// The new page is not yet in mStacks and mCurrentTab already holds the new
					// tag, so no entry matches and every older page is hidden, while the new page
					// is added visible.
					for (Map.Entry<String, Fragment> entry : mStacks.entrySet()) {
						if (entry.getKey() != null && entry.getValue() != null) {
							if (entry.getKey().equals(mCurrentTab)) {
								Fragment currentFragment = entry
										.getValue();
								ft.show(currentFragment);
								currentFragment.onResume();
							} else {
								ft.hide(entry.getValue());
							}
						}
					}
					ft.commitAllowingStateLoss();
					// Stored after the commit is queued, keyed by its tag, so later switches to
					// this tab take the showFragmentById path.
					mStacks.put(newTab, newFragment);
				}
			} else {
				showFragmentById();
			}
		}
	}


	/**
	 * Shows the page stored under mCurrentTab and calls its onResume directly, hides every other
	 * stored page, and does all of it in one transaction.
	 */
	private void showFragmentById() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (Map.Entry<String, Fragment> entry : mStacks.entrySet()) {
			if (entry.getKey() != null && entry.getValue() != null) {
				if (entry.getKey().equals(mCurrentTab)) {
					Fragment currentFragment = entry.getValue();
					ft.show(currentFragment);
					currentFragment.onResume();
				} else {
					ft.hide(entry.getValue());
				}
			}
		}
		ft.commitAllowingStateLoss();
	}

	public void setCurrentTab(int index) {
		mTabHost.setCurrentTab(index);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result goes to the managing fragment's current page when there is one, otherwise to
		// the current tab's page, and is not passed to the superclass.
		if (mManageFragment != null && mManageFragment.getCurrentFragment() != null) {
			mManageFragment.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
		} else  if (mStacks.get(mCurrentTab) != null) {
			mStacks.get(mCurrentTab).onActivityResult(requestCode, resultCode,
					data);
		}

	}

	@Override
	public void onBackPressed() {
		onBack();
	}

	public void onBack() {
		// The exit dialog appears only when the activity is not finishing and neither the managing
		// fragment nor the current tab page consumed the back press. The tab page is cast to
		// BaseFragment, which holds because setCurrentFragment stores only BaseFragment instances.
		if (!isFinishing() && (mManageFragment == null || !mManageFragment.onBackPressed()) && (mStacks.get(mCurrentTab) == null || !((BaseFragment) mStacks.get(mCurrentTab)).onBackPressed())) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.exit_title);
			builder.setMessage(R.string.exit_message)
					.setPositiveButton(R.string.exit_title,
							new FinishDialogListener(this))
					.setNeutralButton(R.string.go_hide, new ExitNeutralListener(this))
					.setNegativeButton(R.string.cancle,
							new EmptyDialogClickListener(this));
			builder.create().show();
		}
	}

	@Override
	public void finish() {
		unRegisterListener();
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Stops measuring and lets the application release its database and set isReleased again,
		// and then System.exit ends the whole process, so no static field carries over to the next
		// launch.
		AudioToUart.stopMesureProc();
		((MyApplication) getApplication()).onAppExit();
		super.onDestroy();
		System.exit(0);
	}

	private void unRegisterListener() {

	}
}
