package com.nortevo.friend.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.nortevo.friend.activity.MainTabActivity2;

/**
 * Base of every fragment here. Subclasses inflate their view into fragmentBaseContainerView, and
 * findViewById looks up views inside it.
 */
public class BaseFragment extends Fragment {

	protected Context mCon;
	protected View fragmentBaseContainerView;

	/**
	 * Returns null until the fragment has created its view.
	 */
	public View findViewById(int id) {
		return fragmentBaseContainerView == null ? null : fragmentBaseContainerView.findViewById(id);
	}

	/**
	 * Pushes a page over the tabs; does nothing unless the host is MainTabActivity2.
	 */
	public void startFragment(Class<?> cls, Bundle args) {
		if (getActivity() instanceof MainTabActivity2) {
			((MainTabActivity2) getActivity()).startFragment(cls, args);
		}
	}

	public void showToast(String msg) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	public void onRefresh() {
	}

	/**
	 * True when the fragment consumed the back key.
	 */
	public boolean onBackPressed() {
		return false;
	}

	public boolean canGoon() {
		return isAdded();
	}
}
